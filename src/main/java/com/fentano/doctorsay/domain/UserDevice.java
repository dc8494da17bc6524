/*
 * Describes the current device for login. get() reads Build at each call, so deviceModel is the
 * maker and model joined by one space, and osVersion is the release string.
 */
package com.fentano.doctorsay.domain;

import android.os.Build;

/**
 * 登录设备信息
 */

public class UserDevice {

    private String deviceType;//系统类型
    private String deviceModel;//机型
    private String osVersion;//系统版本

    public static UserDevice get() {
        UserDevice device = new UserDevice();
        device.deviceType = "android";
        device.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        device.osVersion = Build.VERSION.RELEASE;
        return device;
    }
}
