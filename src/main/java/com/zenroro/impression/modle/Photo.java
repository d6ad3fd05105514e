/*
 * Serializable photo record with time, section, id, data, date added and thumbnail; setSection is
 * its only method and just assigns section.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;

public class Photo implements Serializable{
    private static final long serialVersionUID = 1L;
    public String time;
    public int section;
    public String _id;
    public String data;
    public long dateAdded;
    public String thumbnailData;
    public  void setSection(int sectionId)
    {
        this.section = sectionId;
    }

}
