/*
 * Opens and closes the soft keyboard for an EditText through the InputMethodManager of its
 * context.
 */
package com.fentano.base.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard.
 */
public class InputUtil {

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * May be called from any thread: the keyboard is opened on the view's thread.
     */
    public static void showSoftInput(EditText editText) {
        // Posting queues the call on the view's message queue, so it runs on the UI thread after
        // work already queued there, such as layout.
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }
}
