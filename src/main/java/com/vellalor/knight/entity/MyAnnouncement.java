package com.vellalor.knight.entity;

/**
 * A row of the announcement list: an announcement and whether the knight has read it ("0" means
 * unread). is_readed defaults to "" because callers compare it.
 */
public class MyAnnouncement extends Announcement {

    private String is_readed = "";

    public String getIs_readed() {
        return is_readed;
    }

    public void setIs_readed(String is_readed) {
        this.is_readed = is_readed;
    }
}
