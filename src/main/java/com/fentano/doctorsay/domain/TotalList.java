/*
 * Holds one page of a list reply. objects covers this page only, while totalCount spans all pages,
 * and userList supplies the users that items such as UserComment are paired with.
 */
package com.fentano.doctorsay.domain;

import java.util.List;

/**
 * 分页列表
 */

public class TotalList<T> extends BaseObj {

    private int totalCount;//总数（所有页）
    private List<T> objects;//本页数据
    private List<User> userList;//本页数据的创建者/评论者
    private String channelIds;//频道id，以;分隔

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getObjects() {
        return objects;
    }

    public List<User> getUserList() {
        return userList;
    }

    public String getChannelIds() {
        return channelIds;
    }
}
