/*
 * Serializable photo pricing entry; size is an int and price a double.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public String id;
    public String typesize;
    public int size;
    public double price;
    public String m_time;


}
