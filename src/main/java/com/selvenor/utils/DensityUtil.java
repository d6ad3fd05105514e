/*
 * Converts dp to pixels with the application's display density. Adding 0.5 before the int cast
 * rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.selvenor.utils;

import com.selvenor.application.MyApplication;

public class DensityUtil {

	public static int dip2px(float dpValue) {
		float scale = MyApplication.getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
