/*
 * Holds the intent action strings used to open the main screen after login or when browsing.
 */
package com.zenroro.impression.login;

public class Config {
    //登录成功跳转的acitivty
    public static final String LOGIN_SUCCESS_START_ACTION = "com.zenroro.impression.MainActivity";
    //用户不登录进入主Activity的隐式检查
    public static final String BROWSE_WITHOUT_START_ACTION = "com.zenroro.impression.MainActivity";
}
