// Stand-in of Tencent AV SDK (camera that can't be had here): it hands on the device's camera from
// android.hardware.Camera.open() and a handler on the main thread for the camera's calls.
package com.tencent.av.sdk;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public class AVVideoCtrl {
    private Camera camera;
    private Handler cameraHandler;

    public void setLocalVideoPreProcessCallback(Object callback) {
    }

    public Object getCamera() {
        if (camera == null) camera = Camera.open();
        return camera;
    }

    public Object getCameraHandler() {
        if (cameraHandler == null) cameraHandler = new Handler(Looper.getMainLooper());
        return cameraHandler;
    }
}
