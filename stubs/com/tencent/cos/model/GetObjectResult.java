// Replacement of Tencent COS v4 SDK (object storage on this machine): result of a download.
package com.tencent.cos.model;

public class GetObjectResult extends COSResult {
    public String downloadUrl;
    public String localPath;
}
