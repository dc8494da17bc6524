// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): push settings.
package com.tencent.ilivesdk.core;

public class ILivePushOption {
    public enum Encode {
        RTMP
    }

    public enum RecordFileType {
        RECORD_HLS
    }

    public ILivePushOption channelName(String channelName) {
        return this;
    }

    public ILivePushOption encode(Encode encode) {
        return this;
    }

    public void setRecordFileType(RecordFileType recordFileType) {
    }
}
