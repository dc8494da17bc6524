/*
 * Sets up Tencent's IM and live SDKs once and turns their incoming live-room messages into
 * IMMessageEvent posts on the default EventBus. initApp sets the IM log level, initialises
 * iLiveSDK with the app instance and fixed IDs, then registers a listener whose three callbacks
 * each post one event, tagged as text, custom command or other. Subscribers tell the kinds apart
 * by the event's type constant, because the payload is an ILVText, an ILVCustomCmd or a raw
 * TIMMessage.
 */
package com.fentano.doctorsay.threelibrary;

import com.fentano.base.BaseApp;
import com.fentano.base.utils.LogUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.event.IMMessageEvent;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import org.greenrobot.eventbus.EventBus;

public class LiveUtil {
    public static void initApp() {
        TIMManager.getInstance().disableBeaconReport();
        // In debug builds the IM SDK logs at DEBUG level; otherwise its logging is turned off.
        if (BaseApp.DEBUG) {
            TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
        } else {
            TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        }
        // 初始化iLiveSDK
        ILiveSDK.getInstance().initSdk(MyApp.getInstance(), 1400034757, 13956);
        ILVLiveConfig liveConfig = new ILVLiveConfig();
        // 设置消息监听器，收到新消息时，通过此监听器回调
        liveConfig.setLiveMsgListener(new ILVLiveConfig.ILVLiveMsgListener() {
            @Override
            public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
                // SDK内部收到文本消息回调
                LogUtil.d("新消息,msgType=%d,senderId=%s,profile=%s,data=%s", 0, senderId, userProfile, text);
                EventBus.getDefault().post(new IMMessageEvent(IMMessageEvent.MSG_TYPE_TEXT, senderId, userProfile, text));
            }

            @Override
            public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
                // SDK内部收到自定义消息回调
                LogUtil.d("新cmd消息,msgType=%d,senderId=%s,profile=%s,data=%s", 0, senderId, userProfile, cmd);
                EventBus.getDefault().post(new IMMessageEvent(IMMessageEvent.MSG_TYPE_CMD, senderId, userProfile, cmd));
            }

            @Override
            public void onNewOtherMsg(TIMMessage message) {
                // SDK内部收到其它非文本非自定义消息回调
                LogUtil.d("新other消息,msgType=%d,senderId=%s,profile=%s,data=%s", 0, message.getSender(), message.getSenderProfile(), message);
                // This callback gets no separate sender or profile, so both are read from the
                // message itself.
                EventBus.getDefault().post(new IMMessageEvent(IMMessageEvent.MSG_TYPE_OTHER, message.getSender(), message.getSenderProfile(), message));
            }
        });

        // The config is handed over only after the listener is set on it, so messages received
        // from then on reach EventBus.
        ILVLiveManager.getInstance().init(liveConfig);
    }
}
