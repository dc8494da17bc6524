// Replacement of Tencent COS v4 SDK (object storage on this machine): download of an object's URL into
// a local folder.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IDownloadTaskListener;

public class GetObjectRequest extends COSRequest {
    private final String downloadUrl;
    private final String localPath;
    private IDownloadTaskListener listener;

    public GetObjectRequest(String downloadUrl, String localPath) {
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public IDownloadTaskListener getListener() {
        return listener;
    }

    public void setListener(IDownloadTaskListener listener) {
        this.listener = listener;
    }
}
