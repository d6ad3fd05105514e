package com.zenroro.impression.im;

/**
 * 全局常量
 */
public class Constant {
	/** 首页显示的城市，定位界面选择后更新 */
	public static String DefaultCity = "北京市";
}
