// Replacement of Tencent COS v4 SDK (object storage on this machine): what every result carries
// (code 0 = done).
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
