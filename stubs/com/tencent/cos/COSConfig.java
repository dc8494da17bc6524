// Replacement of Tencent COS v4 SDK (object storage; the objects are kept on this machine, see COSClient,
// so the region's end point names no place to go).
package com.tencent.cos;

public class COSConfig {
    public void setEndPoint(String endPoint) {
    }
}
