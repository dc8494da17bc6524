// Stand-in of Tencent livesdk (live streaming and messaging service that can't be had here): rooms are
// entered and left locally and every call succeeds; what this user sends reaches no one. receive(...)
// stands for the other side of a room: it hands a message that another member sent to the listener of
// the config given to init, as the service would deliver it.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.HashSet;
import java.util.Set;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String roomGroupId;
    private ILVLiveConfig config;
    private final Set<String> others = new HashSet<>();

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }

    public void setAvVideoView(AVRootView view) {
        ILiveRoomManager.getInstance().setRoomView(view);
    }

    /** The IM group id of the room entered, or null. */
    public String getRoomGroupId() {
        return roomGroupId;
    }

    /** How many other members have sent into the room entered. */
    public int getOtherMemberCount() {
        return others.size();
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
            others.clear();
            ILiveRoomManager.getInstance().setEnterRoom(true);
            callBack.onSuccess(null);
        });
    }

    public void quitRoom(final ILiveCallBack callBack) {
        main.post(() -> {
            roomGroupId = null;
            others.clear();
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

    /** A text that another member sent (a group text names the room in its destId) reaches this user. */
    public void receive(final ILVText text, final String senderId, final String nickName) {
        main.post(() -> {
            if (listenerFor(text.getType(), senderId) != null) {
                config.getLiveMsgListener().onNewTextMsg(text, senderId, new TIMUserProfile(nickName));
            }
        });
    }

    /** A command that another member sent reaches this user; a group command goes to the room entered. */
    public void receive(final ILVCustomCmd cmd, final String senderId, final String nickName) {
        main.post(() -> {
            if (listenerFor(cmd.getType(), senderId) != null) {
                if (cmd.getType() == ILVText.ILVTextType.eGroupMsg) cmd.setDestId(roomGroupId);
                config.getLiveMsgListener().onNewCustomMsg(cmd, senderId, new TIMUserProfile(nickName));
            }
        });
    }

    /** The listener a message goes to; a group message reaches only a member of a room. */
    private ILVLiveConfig.ILVLiveMsgListener listenerFor(ILVText.ILVTextType type, String senderId) {
        if (config == null) return null;
        if (type == ILVText.ILVTextType.eGroupMsg) {
            if (roomGroupId == null) return null;
            others.add(senderId);
        }
        return config.getLiveMsgListener();
    }

    public void upToVideoMember(String role, boolean camera, boolean mic, final ILiveCallBack<ILVChangeRoleRes> callBack) {
        main.post(() -> callBack.onSuccess(new ILVChangeRoleRes()));
    }

    public void downToNorMember(String role, final ILiveCallBack<ILVChangeRoleRes> callBack) {
        main.post(() -> callBack.onSuccess(new ILVChangeRoleRes()));
    }
}
