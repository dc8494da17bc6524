/*
 * Holds one notice as read from the server. readed is the only field with a setter, so a screen
 * can flip the read state on the object in place.
 */
package com.fentano.doctorsay.domain;

/**
 * 消息
 */

public class Message extends BaseObj {

    private String id;
    private String title;
    private String intro;//摘要
    private int clickCount;//查阅次数
    private boolean readed;//是否已读

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getClickCount() {
        return clickCount;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
