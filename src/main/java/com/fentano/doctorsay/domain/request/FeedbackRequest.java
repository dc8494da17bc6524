/*
 * Feedback request body with no getters; itemType is an Integer, so unlike an int it can be left
 * null.
 */
package com.fentano.doctorsay.domain.request;

/**
 * 意见反馈
 */

public class FeedbackRequest {

    private String itemId;
    private Integer itemType;
    private String content;
    private String tagId;

    public FeedbackRequest(String itemId, Integer itemType, String content, String tagId) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.content = content;
        this.tagId = tagId;
    }
}
