/*
 * Holds a live room grant as read from the server: room number, login signature and the viewer's
 * mute flag, all read-only.
 */
package com.fentano.doctorsay.domain;

/**
 * 直播间授权
 */

public class LiveAuth extends BaseObj {

    private String liveId;
    private int roomId;//直播房间号
    private String sign;//直播登录签名
    private boolean isMute;//观众是否被禁言

    public String getLiveId() {
        return liveId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSign() {
        return sign;
    }

    public boolean isMute() {
        return isMute;
    }
}
