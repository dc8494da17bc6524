/*
 * Holds one banner or splash ad as read from the server, exposed through getters only.
 * WelcomeActivity hands a whole Banner to AdActivity as an Intent extra, which works because
 * BaseObj is Serializable.
 */
package com.fentano.doctorsay.domain;

/**
 * 广告/轮播图
 */

public class Banner extends BaseObj {

    private String id;
    private int type;//位置：1启动广告 2首页/话题 3直播
    private int itemType;//点击：3话题 4直播 5视频 20问卷网页
    private String itemId;//点击跳转的id
    private String url;//网页相对地址
    private String image;//图片相对地址
    private String title;
    private int displayTime;//启动广告显示秒数

    public int getType() {
        return type;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getDisplayTime() {
        return displayTime;
    }
}
