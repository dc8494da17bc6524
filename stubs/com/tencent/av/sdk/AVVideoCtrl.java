// Stand-in of Tencent AV SDK (camera that can't be had here): there is no camera, nor its handler.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public void setLocalVideoPreProcessCallback(Object callback) {
    }

    public Object getCamera() {
        return null;
    }

    public Object getCameraHandler() {
        return null;
    }
}
