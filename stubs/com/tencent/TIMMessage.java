// Stand-in of the Tencent IM SDK (messaging service that can't be had here): a received message.
package com.tencent;

public class TIMMessage {
    private String sender;
    private TIMUserProfile senderProfile;

    public TIMMessage(String sender, TIMUserProfile senderProfile) {
        this.sender = sender;
        this.senderProfile = senderProfile;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }
}
