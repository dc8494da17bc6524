// Stand-in of the Tencent IM SDK (messaging service that can't be had here): profile changes succeed.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }
}
