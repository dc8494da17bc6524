/*
 * Holds an invitation code and its inviter; the one-argument constructor sets only code, leaving
 * introducer null.
 */
package com.fentano.doctorsay.domain;

/**
 * 邀请
 */

public class Invitation extends BaseObj {

    private String code;//邀请码
    private User introducer;//邀请人

    public Invitation() {
    }

    public Invitation(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public User getIntroducer() {
        return introducer;
    }
}
