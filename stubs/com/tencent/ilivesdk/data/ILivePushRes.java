// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): result of starting a push.
package com.tencent.ilivesdk.data;

import java.util.List;

public class ILivePushRes {
    private final List<ILivePushUrl> urls;
    private final long chnlId;

    public ILivePushRes(List<ILivePushUrl> urls, long chnlId) {
        this.urls = urls;
        this.chnlId = chnlId;
    }

    public List<ILivePushUrl> getUrls() {
        return urls;
    }

    public long getChnlId() {
        return chnlId;
    }
}
