package com.fentano.base.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Results of media intents.
 */
public class MediaUtil {

    /**
     * The picked image of a gallery result (IntentUtil.getPictureIntent), null without one.
     */
    public static Uri getPictureUri(Intent data) {
        return data == null ? null : data.getData();
    }
}
