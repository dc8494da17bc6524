package com.fentano.base.utils;

import android.content.pm.PackageManager;

import com.fentano.base.BaseApp;

import java.io.File;

/**
 * App version and the app's own directories: the cache directory (photos, crops; cleared from
 * the settings screen) and the "res" directory (downloaded attachments, kept).
 */
public class AppUtil {

    public static String getVersionName() {
        BaseApp app = BaseApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The external cache directory, so the camera and crop apps can write there; the internal one
     * when no external storage is mounted.
     */
    public static String getCacheDir() {
        BaseApp app = BaseApp.getInstance();
        File dir = app.getExternalCacheDir();
        if (dir == null) dir = app.getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void clearCacheDir() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files == null) return;
        for (File file : files) {
            delete(file);
        }
    }

    /**
     * Ends with a separator: downloads are saved as getResDir() + file name.
     */
    public static String getResDir() {
        BaseApp app = BaseApp.getInstance();
        File base = app.getExternalFilesDir(null);
        if (base == null) base = app.getFilesDir();
        File dir = new File(base, "res");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
