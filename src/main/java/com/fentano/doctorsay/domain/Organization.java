/*
 * Holds an organization's profile as read from the server, with read-only fields. desc carries
 * HTML, so it needs an HTML-capable view or parsing before display.
 */
package com.fentano.doctorsay.domain;

/**
 * 机构
 */

public class Organization extends BaseObj {

    private String id;
    private String name;
    private String avatar;
    private String logo;//标识
    private String intro;//简介
    private String desc;//介绍（HTML）

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntro() {
        return intro;
    }

    public String getDesc() {
        return desc;
    }
}
