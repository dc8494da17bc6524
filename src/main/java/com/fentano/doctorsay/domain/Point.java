/*
 * Holds one points record; under the sign rule, a point of 0 counts as neither income nor
 * spending.
 */
package com.fentano.doctorsay.domain;

/**
 * 积分记录
 */

public class Point extends BaseObj {

    private String title;
    private int point;//正为收入，负为支出

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
    }
}
