/*
 * Returns the "bitmap" folder under the app cache directory and creates it when absent. The result
 * of mkdirs is ignored, so an existing folder is returned the same way.
 */
package com.selvenor.utils;

import java.io.File;

import com.selvenor.application.MyApplication;

public class FileUtils {

	/** 图片缓存目录 */
	public static File getCacheDir() {
		File dir = new File(MyApplication.getContext().getCacheDir(), "bitmap");
		dir.mkdirs();
		return dir;
	}
}
