// Stand-in of the Tencent IM SDK (messaging service that can't be had here): with no service, a group's
// members are this user, while in that live room, and the others who have sent into it.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.tencent.livesdk.ILVLiveManager;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        String room = ILVLiveManager.getInstance().getRoomGroupId();
        for (String id : groupIds) {
            infos.add(new TIMGroupDetailInfo(id, id.equals(room) ? 1 + ILVLiveManager.getInstance().getOtherMemberCount() : 0));
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(infos));
    }
}
