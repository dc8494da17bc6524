package com.fentano.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog factories. The dialogs are created, not shown.
 */
public class DialogUtil {

    public static AlertDialog createAlert(Activity activity, String title, String msg, String positive,
                                          String negative, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, null)
                .create();
    }

    /**
     * A centred dialog of the given style holding view at its own size.
     */
    public static Dialog createCustom(Activity activity, int style, View view) {
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * A dialog at the bottom of the screen, widthRatio of the screen wide; heightRatio below 1
     * makes it that share of the screen high, 1 leaves it at the height of its content.
     */
    public static Dialog createCustom(Activity activity, int style, View view, float widthRatio, float heightRatio) {
        Dialog dialog = createCustom(activity, style, view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtil.getScreenWidth() * widthRatio);
            params.height = heightRatio < 1f ? (int) (ScreenUtil.getScreenHeight() * heightRatio)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }
}
