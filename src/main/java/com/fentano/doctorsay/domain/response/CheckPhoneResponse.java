/*
 * Wraps the one boolean of a phone-number check reply, read through isExist().
 */
package com.fentano.doctorsay.domain.response;

import com.fentano.doctorsay.domain.BaseObj;

public class CheckPhoneResponse extends BaseObj {

    private boolean isExist;//手机号是否已被占用

    public boolean isExist() {
        return isExist;
    }
}
