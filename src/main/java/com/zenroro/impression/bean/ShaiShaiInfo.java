/*
 * Serializable post holding text, author fields, counts and an img list of ImgInfo entries.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;
import java.util.List;

public class ShaiShaiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * imgw and imgh are Strings, so width and height must be parsed before use in any layout math.
     */
    public class ImgInfo implements Serializable {
        private static final long serialVersionUID = 8L;
        public String imgw;
        public String url;
        public String imgh;
        public boolean isSelected;//自定义字段
    }

    public String id;
    public String userid;
    public String adress;
    public String touxiang;
    public String text;
    public String forwarding;
    public String comment;
    public int point;
    public List<ImgInfo> img;
    public String m_time;
    public String time;
    public String nickname;
    public String imgurl;

}
