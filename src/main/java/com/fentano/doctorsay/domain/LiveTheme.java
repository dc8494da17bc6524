/*
 * Holds one topic as read from the server, with read-only fields. Callers must treat an endAt of 0
 * as open-ended rather than as a time, and any nonzero closed as video, not only 1.
 */
package com.fentano.doctorsay.domain;

/**
 * 专题
 */

public class LiveTheme extends BaseObj {

    private String id;
    private String name;
    private String subname;
    private String image;
    private long startAt;
    private long endAt;//0为不限
    private int closed;//0直播，其他视频

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public String getImage() {
        return image;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public int getClosed() {
        return closed;
    }
}
