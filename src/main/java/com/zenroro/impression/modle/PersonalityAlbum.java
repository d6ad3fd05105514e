/*
 * Personalised product record whose fields are all public, with prices held as strings rather than
 * numbers. It has a list of text items, a colour list and a list of size specifications.
 */
package com.zenroro.impression.modle;

import java.util.List;

public class PersonalityAlbum {
    public String      id;
    public String      typesy;//1、姓名2、情侣寄语3、生日4、纪念日
    public String      goodname;
    public String      isphoto;//是否有图片：1、无图片2、有图片3
    public String      imgurl;//图片地址
    public List<ContentInfo>   text;//文字内容{txt：文字， url：字图片}
    public String      time;//时间
    public String       price;//售价
    public String        homelist_id;//分类id 关联homelist表
    public List<String>   color;//颜色["红色","蓝色"]
    public List<Specification> specifications;//规格

    /**
     * Specification and ContentInfo are non-static inner classes, so creating one needs an
     * enclosing PersonalityAlbum instance.
     */
    public class Specification {
        public String size;//尺寸
        public String price;//尺寸价格
    }
    public class ContentInfo{
        public String txt;
        public String url;
    }
}
