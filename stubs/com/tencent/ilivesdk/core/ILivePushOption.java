// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): push settings.
package com.tencent.ilivesdk.core;

public class ILivePushOption {
    public enum Encode {
        RTMP
    }

    public enum RecordFileType {
        RECORD_HLS
    }

    private String channelName;

    public ILivePushOption channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public String getChannelName() {
        return channelName;
    }

    public ILivePushOption encode(Encode encode) {
        return this;
    }

    public void setRecordFileType(RecordFileType recordFileType) {
    }
}
