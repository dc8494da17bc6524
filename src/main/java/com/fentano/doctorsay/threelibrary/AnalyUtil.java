package com.fentano.doctorsay.threelibrary;

import android.content.Context;

import com.fentano.base.utils.LogUtil;

public class AnalyUtil {
    // No analytics service is named in the app: the error is only logged.
    public static void reportError(Context context, String error) {
        LogUtil.e(error);
    }
}
