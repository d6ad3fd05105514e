package com.zenroro.impression.bean;

/**
 * Public fields only, with no defaults, so any unset field stays null.
 */
public class HXUserInfo {
    public String id;//自己的id
    public String huanxinid;//用户的环信ID
    public String imgurl;//用户头像url
    public String nickname;//用户昵称
}
