// Stand-in of the Tencent IM SDK (messaging service that can't be had here): callback with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
