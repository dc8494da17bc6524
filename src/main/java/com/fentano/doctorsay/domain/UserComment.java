/*
 * Holds one comment. setUser lets a caller attach the author after loading, and userId is the only
 * link shown here to the page's userList.
 */
package com.fentano.doctorsay.domain;

/**
 * 评论
 */

public class UserComment extends BaseObj {

    private String id;
    private String userId;
    private String comment;
    private String reply;//回复
    private User user;//评论者，由 userList 填入

    public String getUserId() {
        return userId;
    }

    public String getComment() {
        return comment;
    }

    public String getReply() {
        return reply;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
