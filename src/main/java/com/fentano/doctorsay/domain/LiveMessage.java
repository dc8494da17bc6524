/*
 * Holds one live room message for a multi-type list adapter. getItemType returns the message type,
 * so the adapter can pick a view per type. Fields are set only in the constructor, and the class
 * is not Serializable.
 */
package com.fentano.doctorsay.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 直播间消息：1文字 2礼物 3禁言 4其他
 */

public class LiveMessage implements MultiItemEntity {

    private String senderName;
    private String content;
    private int type;

    public LiveMessage(String senderName, String content, int type) {
        this.senderName = senderName;
        this.content = content;
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
