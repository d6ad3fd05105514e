package com.easemob.easeui.model;

/**
 * @功能描述:环信用户信息类
 *
 */
public class HXUserInfo {
	/**
	 * Public fields with no checks; any field may be null until it is set.
	 */
	public String id;//    用户id
	public String nickname;//    用户昵称
	public String imgurl;//    用户好友头像
	public String huanxinid;//    环信id

}
