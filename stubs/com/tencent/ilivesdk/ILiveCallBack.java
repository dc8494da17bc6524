// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): result callback.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
