package com.selvenor.model;

/**
 * <p>描述：基本</p>
 */
public class BaseModel {
	/**
	 * 返回码
	 */
	public String code;
	/**
	 * 操作反馈信息
	 */
	public String message;

}
