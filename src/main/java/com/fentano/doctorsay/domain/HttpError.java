/*
 * Does not extend BaseObj, so unlike most models it is not Serializable.
 */
package com.fentano.doctorsay.domain;

/**
 * 417 错误内容
 */

public class HttpError {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
