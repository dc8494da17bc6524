// Stand-in of Tencent iLiveSDK (video renderer that can't be had here): an empty view where the room's
// videos would be drawn; no user's video arrives, so there is no video view to return.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVVideoView getUserAvVideoView(String id, int srcType) {
        return null;
    }

    public void closeUserView(String id, int srcType, boolean remove) {
    }

    public void setSubMarginX(int subMarginX) {
    }

    public void setSubMarginY(int subMarginY) {
    }

    public void setSubWidth(int subWidth) {
    }

    public void setSubHeight(int subHeight) {
    }
}
