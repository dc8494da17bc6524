// Stand-in of Tencent iLiveSDK (live streaming service that can't be had here): room state is kept here;
// a push "starts" with a channel id and an RTMP address named after the room and channel, though no
// stream goes anywhere.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.data.ILivePushUrl;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.Collections;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private static final String PUSH_HOST = "rtmp://push.ilive.example/live/";
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean enterRoom;
    private AVRootView roomView;
    private int curCameraId;
    private long lastChnlId;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Called by the live manager when a room is entered or left. */
    public void setEnterRoom(boolean enterRoom) {
        this.enterRoom = enterRoom;
    }

    /** Called by the live manager with the view the room is shown in. */
    public void setRoomView(AVRootView roomView) {
        this.roomView = roomView;
    }

    public boolean isEnterRoom() {
        return enterRoom;
    }

    public AVRootView getRoomView() {
        return roomView;
    }

    /** The IM group id of the room entered, or null. */
    public String getIMGroupId() {
        return com.tencent.livesdk.ILVLiveManager.getInstance().getRoomGroupId();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void quitRoom(final ILiveCallBack callBack) {
        enterRoom = false;
        if (callBack != null) main.post(() -> callBack.onSuccess(null));
    }

    public void startPushStream(ILivePushOption option, final ILiveCallBack<ILivePushRes> callBack) {
        final long chnlId = ++lastChnlId;
        final String url = PUSH_HOST + getIMGroupId() + "_" + option.getChannelName();
        main.post(() -> callBack.onSuccess(new ILivePushRes(Collections.singletonList(new ILivePushUrl(url)), chnlId)));
    }

    public void stopPushStream(long chnlId, final ILiveCallBack callBack) {
        main.post(() -> callBack.onSuccess(null));
    }

    public void enableMic(boolean enable) {
    }

    public void switchCamera(int cameraId) {
        curCameraId = cameraId;
    }

    public int getCurCameraId() {
        return curCameraId;
    }
}
