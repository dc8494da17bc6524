// Stand-in of Tencent livesdk (live streaming and messaging service that can't be had here): rooms are
// entered and left locally and every call succeeds; sent commands reach no one, and no message arrives.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String roomGroupId;

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void init(ILVLiveConfig config) {
    }

    public void setAvVideoView(AVRootView view) {
        ILiveRoomManager.getInstance().setRoomView(view);
    }

    /** The IM group id of the room entered, or null. */
    public String getRoomGroupId() {
        return roomGroupId;
    }

    public void createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        enter(roomId, callBack);
    }

    public void joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        enter(roomId, callBack);
    }

    private void enter(final int roomId, final ILiveCallBack callBack) {
        main.post(() -> {
            roomGroupId = String.valueOf(roomId);
            ILiveRoomManager.getInstance().setEnterRoom(true);
            callBack.onSuccess(null);
        });
    }

    public void quitRoom(final ILiveCallBack callBack) {
        main.post(() -> {
            roomGroupId = null;
            ILiveRoomManager.getInstance().setEnterRoom(false);
            callBack.onSuccess(null);
        });
    }

    public int sendCustomCmd(ILVCustomCmd cmd, final ILiveCallBack<TIMMessage> callBack) {
        final TIMMessage message = new TIMMessage(null, null);
        main.post(() -> callBack.onSuccess(message));
        return 0;
    }

    public int sendText(ILVText text, final ILiveCallBack callBack) {
        main.post(() -> callBack.onSuccess(null));
        return 0;
    }

    public void upToVideoMember(String role, boolean camera, boolean mic, final ILiveCallBack<ILVChangeRoleRes> callBack) {
        main.post(() -> callBack.onSuccess(new ILVChangeRoleRes()));
    }

    public void downToNorMember(String role, final ILiveCallBack<ILVChangeRoleRes> callBack) {
        main.post(() -> callBack.onSuccess(new ILVChangeRoleRes()));
    }
}
