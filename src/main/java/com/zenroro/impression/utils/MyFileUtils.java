/*
 * Keeps one working folder for the app and hands out subfolders of it; the folder sits under
 * external storage when that is mounted, or else under the app's private files directory.
 * setWorkPath must be called first with a Context, because getRootPath falls back on that Context
 * and every getter builds its path from mWorkPath. Each getter creates its folder if it is absent.
 */
package com.zenroro.impression.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MyFileUtils {
	private  static String mWorkPath = null;
	private static String mSDpath = null;
	private static Boolean mGetSDpath = false;
	private static Context mContext;

	private static String getRootPath()
	{//检测：是否有SD卡，有--返回SD卡路径；无，返回应用程序下的文件路径
		// The root is worked out once, then served from mSDpath.
		if(mGetSDpath&&mSDpath!=null)
			return mSDpath;
		mGetSDpath=true;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
		if (sdCardExist)   
		{                               
			File sdDir = null;  
			sdDir = Environment.getExternalStorageDirectory();//获取根目录  
			mSDpath = sdDir.toString(); 
		}
		else{
			mSDpath = mContext.getFilesDir().toString(); 
		}
		return mSDpath;
	}
	public static void setWorkPath(Context context, String workDir){
		mContext=context;
		if(getRootPath()!=null)
			mWorkPath = mSDpath + "/" + workDir;
		File file = new File(mWorkPath);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	public static String getWorkPath()
	{
		return mWorkPath;
	}
	private static final String TMP_PATH_NAME = "tmp";
	public static String getTmpPath()
	{
		File file = new File(mWorkPath + "/" + TMP_PATH_NAME);
		if(!file.exists()){
			file.mkdirs();
		}
		return mWorkPath + "/" + TMP_PATH_NAME;
	}
	private static final String DB_PATH_NAME = "database";
	public static String getDBpath()
	{
		File file = new File(mWorkPath + "/" + DB_PATH_NAME);
		if(!file.exists()){
			file.mkdirs();
		}
		return mWorkPath + "/" + DB_PATH_NAME;
	}
	private static final String PIC_PATH_NAME="pic";
	public static String getPicPath(){
		File file = new File(mWorkPath + "/" + PIC_PATH_NAME);
		if(!file.exists()){
			file.mkdirs();
		}
		return mWorkPath + "/" + PIC_PATH_NAME;
	}
}
