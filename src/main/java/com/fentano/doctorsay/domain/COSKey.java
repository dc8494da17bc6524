/*
 * Holds a signed storage key, which SimplePlayActivity receives as an Intent extra. It builds its
 * play URL from path, fileName and sign only.
 */
package com.fentano.doctorsay.domain;

/**
 * 腾讯云 COS 签名
 */

public class COSKey extends BaseObj {

    private String region;//地域
    private String bucket;
    private String path;//目录
    private String fileName;
    private String sign;//签名

    public String getRegion() {
        return region;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSign() {
        return sign;
    }
}
