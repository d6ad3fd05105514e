/*
 * Holder for another user's profile; every field, including age, is a String.
 */
package com.zenroro.impression.bean;

public class OtherUserInfo {
    public String id;
    public String nickname;
    public String age;
    public String imgurl;
    public String sex;
    public String email;
    public String hxusername;
    public String introduce;
    public String signmes;
}
