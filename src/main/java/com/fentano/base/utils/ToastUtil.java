package com.fentano.base.utils;

import android.widget.Toast;

import com.fentano.base.BaseApp;

/**
 * Toasts on the application context, so they can be shown from classes without a screen.
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(BaseApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
