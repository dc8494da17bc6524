/*
 * Event object carrying one instant message: its sender id, the sender's profile, a payload and a
 * type code that should be one of the three MSG_TYPE constants.
 */
package com.fentano.doctorsay.event;

import com.tencent.TIMUserProfile;

public class IMMessageEvent {
    public static final int MSG_TYPE_TEXT=0;
    public static final int MSG_TYPE_CMD=1;
    public static final int MSG_TYPE_OTHER=2;
    public int msgType;
    public String senderId;
    public TIMUserProfile profile;
    /**
     * Payload of the message, left untyped, so readers should pick its cast from msgType.
     */
    public Object data;

    public IMMessageEvent(int msgType, String senderId, TIMUserProfile profile, Object data) {
        this.msgType = msgType;
        this.senderId = senderId;
        this.profile = profile;
        this.data = data;
    }
}
