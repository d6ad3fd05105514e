/*
 * Formats a fraction as a whole-number percentage string.
 */
package com.selvenor.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 *<p>描述：数字格式化工具类</p>
 */
public class NumberFormatUtils {
	public static String  getPercentage(double d){
		String percentageString=null;
		try {
			DecimalFormat df1 = new DecimalFormat("#0");//不保留小数
			df1.setRoundingMode(RoundingMode.HALF_UP);
			// 0.125 becomes 12.5 and rounds half up to "13". No percent sign is added, and null is
			// returned if formatting throws.
			percentageString=df1.format(d*100);
		} catch (Exception e) {

		}

		return 	percentageString ;
	}


}
