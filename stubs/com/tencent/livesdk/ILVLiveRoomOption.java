// Stand-in of Tencent livesdk (live streaming service that can't be had here): room settings (nothing to set without a service).
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;

/**
 * The constructor and every setter ignore their arguments, and setters just return this for
 * chaining, so no room setting is kept, unlike the real SDK's builder.
 */
public class ILVLiveRoomOption extends ILiveRoomOption {
    public ILVLiveRoomOption(String hostId) {
    }

    public ILVLiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        return this;
    }

    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        return this;
    }

    public ILVLiveRoomOption setRequestViewLisenter(onRequestViewListener listener) {
        return this;
    }

    public ILVLiveRoomOption videoMode(int videoMode) {
        return this;
    }

    public ILVLiveRoomOption controlRole(String controlRole) {
        return this;
    }

    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean autoMic) {
        return this;
    }

    public ILVLiveRoomOption autoSpeaker(boolean autoSpeaker) {
        return this;
    }

    public ILVLiveRoomOption cameraId(int cameraId) {
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        return this;
    }

    public ILVLiveRoomOption authBits(long authBits) {
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int videoRecvMode) {
        return this;
    }
}
