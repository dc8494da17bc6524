/*
 * Holds a tag or channel; the one-argument constructor sets only name, leaving id null.
 */
package com.fentano.doctorsay.domain;

/**
 * 标签/频道
 */

public class Tag extends BaseObj {

    private String id;
    private String name;

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
