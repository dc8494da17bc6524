// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): login with the server's
// signature always succeeds, as there is no service to check it.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(final String userId, String sig, final ILiveCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(null));
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(null));
    }
}
