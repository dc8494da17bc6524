/*
 * Holds one entry of the live home listing: a time string paired with the LiveVideo items for it,
 * set together by the constructor and replaceable later through setters.
 */
package com.fentano.doctorsay.domain;

import java.util.List;

/**
 * 直播首页
 */

public class LiveHome extends BaseObj {

    private String time;
    private List<LiveVideo> liveList;

    public LiveHome(String time, List<LiveVideo> liveList) {
        this.time = time;
        this.liveList = liveList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LiveVideo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveVideo> liveList) {
        this.liveList = liveList;
    }
}
