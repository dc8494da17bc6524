// Replacement of Tencent COS v4 SDK (object storage on this machine): result of an upload.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String resource_path;
    public String url;
}
