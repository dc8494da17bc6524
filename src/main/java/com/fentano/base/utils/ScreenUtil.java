/*
 * Reads the display's pixel width and height from the application resources; DialogUtil sizes its
 * bottom dialogs from these.
 */
package com.fentano.base.utils;

import com.fentano.base.BaseApp;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return BaseApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
