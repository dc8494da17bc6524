// Replacement of Tencent COS v4 SDK (object storage on this machine): what every request carries.
package com.tencent.cos.model;

public class COSRequest {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
