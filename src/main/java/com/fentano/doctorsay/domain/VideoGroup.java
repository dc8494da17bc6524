/*
 * Holds one video group of an organization as read from the server, with id, name, description and
 * image, all read-only.
 */
package com.fentano.doctorsay.domain;

/**
 * 机构视频分组
 */

public class VideoGroup extends BaseObj {

    private String id;
    private String name;
    private String desc;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
