/*
 * Response envelope with a string code and message, plus a payload of type T.
 */
package com.selvenor.model;

public class GsonObjModel<T>  {

	/**
	 * 返回码
	 */
	public String code;
	/**
	 * 操作反馈信息
	 */
	public String message;

	public T resultCode;


}
