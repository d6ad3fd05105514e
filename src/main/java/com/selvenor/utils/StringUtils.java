/*
 * Validates phone numbers, emails and passwords with regular expressions. It also combines the
 * phone and password checks into one call that reports the first problem in a toast.
 */
package com.selvenor.utils;

import android.text.TextUtils;

/**
 * 描述：字符串工具类<br>
 */
public class StringUtils {

	
	/**
	 * 检查是否为手机号码格式
	 * 
	 */
	public static Boolean CheckIsPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			
			return false;
		}
		if (!phone.startsWith("1")) {
			return false;
		}
		// The pattern repeats the length and leading-1 tests above: 11 digits, starting with 1 and
		// then 3, 5, 7 or 8.
		return phone.matches("[1][3578]\\d{9}");

	}

	/**
	 * 检查是email格式
	 * 
	 */
	public static Boolean CheckIsEmail(String email) {
		if (email == null || email.length() == 0) {
			return false;
		}
		return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	}

	/**
	 * 检查是否为密码格式<br>
	 * 必须为数字，字母组合
	 * 
	 */
	public static Boolean CheckIsPwd(String pwd) {
		if (pwd == null || pwd.length() == 0) {
			return false;
		}
		
		// Accepts 6 to 20 ASCII letters or digits in any mix, so an all-digit string like "123456"
		// passes.
		return pwd.matches("[a-zA-Z0-9]{6,20}");

	}
	/**
	 * 检查电话号码和密码
	 * @param phoneNumber
	 * @param password
	 * @return
	 */
	public static boolean CheckPhoneNumberAndPwd(String phoneNumber,
			String password) {
		// Checks run in order and only the first failure is shown; a five-character password gets
		// the length message, not the format one.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.show("请输入手机号");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show("请输入密码");
		} else if (!CheckIsPhone(phoneNumber)) {
			ToastUtil.show("输入的手机号格式不对");
		} else if (password.length() < 6) {
			ToastUtil.show("密码至少为6位");
		} else if (!CheckIsPwd(password)) {
			ToastUtil.show("密码格式不对");
		} else {
			return true;
		}
		return false;
	}
	

}
