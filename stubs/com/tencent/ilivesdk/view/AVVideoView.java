// Stand-in of Tencent iLiveSDK (video renderer that can't be had here): position of one user's video.
package com.tencent.ilivesdk.view;

public class AVVideoView {
    public void setPosLeft(int posLeft) {
    }

    public void setPosTop(int posTop) {
    }

    public void setPosWidth(int posWidth) {
    }

    public void setPosHeight(int posHeight) {
    }

    public void autoLayout() {
    }
}
