/*
 * Fetches the AudioManager from the application context held by BaseApp, so no activity is needed.
 */
package com.fentano.base.utils;

import android.content.Context;
import android.media.AudioManager;

import com.fentano.base.BaseApp;

/**
 * System services of the application context.
 */
public class ManagerUtil {

    public static AudioManager getAudioManager() {
        return (AudioManager) BaseApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }
}
