/*
 * Pairs a local image file with its upload type for real-name verification; type must be one of
 * the five codes listed above.
 */
package com.fentano.doctorsay.domain.other;

import java.io.File;

/**
 * 实名认证待上传图片：1身份证正面 2身份证反面 3手持身份证 4证件正面 5证件反面
 */

public class RealNameFile {

    private int type;
    private File file;

    public RealNameFile(int type, File file) {
        this.type = type;
        this.file = file;
    }

    public int getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
