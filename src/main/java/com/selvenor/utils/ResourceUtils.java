/*
 * Static shortcuts that fetch strings, drawables, arrays, dimensions and colors from the
 * application's Resources. The Resources are obtained on each call through
 * MyApplication.getContext(), so these work without an Activity at hand.
 */
package com.selvenor.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selvenor.application.MyApplication;

public class ResourceUtils {

	public static Resources getResources() {
		return MyApplication.getContext().getResources();
	}
	/**
	 * Gives the same result as getDrawable below.
	 */
	public static Drawable getDrawalbe(int id){
		return getResources().getDrawable(id);

	}

	public static String getString(int resID) {
		return getResources().getString(resID);
	}

	public static Drawable getDrawable(int resID) {
        return getResources().getDrawable(resID);
    }

	public static String[] getStringArray(int resID){
		return getResources().getStringArray(resID);
	}
	
	/**
	 * getDimension returns the value converted to pixels as a float.
	 */
	public static float getDimens(int resID) {
		return getResources().getDimension(resID);
	}

	/**
	 * 获取颜色
	 * @param resID
	 * @return
	 */
	public static int getColor(int resID) {
		return getResources().getColor(resID);
	}
}
