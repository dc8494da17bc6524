// Stand-in of the Tencent IM SDK (messaging service that can't be had here): result callback.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
