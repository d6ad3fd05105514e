/*
 * Formats Unix timestamps given in seconds as strings, turning them into milliseconds before
 * handing them to Android's DateUtils or to SimpleDateFormat.
 */
package com.zenroro.impression.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
	public static String  timeStamp2Date(Context context,String  refreshTime) {
		int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME |
				DateUtils.FORMAT_ABBREV_ALL;
		// Long.parseLong throws NumberFormatException on a non-numeric string, so callers must
		// pass digits only.
		return DateUtils.formatDateTime(context,Long.parseLong(refreshTime)*1000, flag);
	}

	public static String timeStamp2Date2(Context context,String refreshTime) {
		int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
		return DateUtils.formatDateTime(context,Long.parseLong(refreshTime)*1000, flag);
	}

	public static String refreshTimeTips(Context context){
		int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME |
				DateUtils.FORMAT_ABBREV_ALL;
		// Takes the current time already in milliseconds, so there is no scaling here.
		return DateUtils.formatDateTime(context,System.currentTimeMillis(), flag);
	}
	/**
	 * 将时间戳转换为时间
	 */
	public static String stamp2Date(String timestamp,String format){
		String s = null;
		// A null or empty timestamp returns null instead of formatting.
		if(timestamp ==null || "".equals(timestamp)){

		}else{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			long lt = Long.parseLong(timestamp)*1000;
			s = sdf.format(lt);
		}
		return s;
	}

	public static String getTimestampString(Date date, String format){
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(date);
		calendar.get(Calendar.HOUR_OF_DAY);
		// Locale.CHINA fixes the month and weekday names whatever the device locale is.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}
}
