package com.fentano.doctorsay.utils;

import com.fentano.base.utils.AppUtil;

import java.io.File;
import java.io.IOException;

/**
 * Files of the app: photos and crops in the cache directory, downloaded attachments in the res
 * directory (AppUtil).
 */
public class ResUtil {

    /**
     * A new, empty JPG file with a name of its own in the cache directory.
     */
    public static File createJPGInCache() {
        try {
            return File.createTempFile("IMG_", ".jpg", new File(AppUtil.getCacheDir()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot create a file in " + AppUtil.getCacheDir(), e);
        }
    }

    /**
     * The file a download named name is saved as (it may not exist yet).
     */
    public static File createDownloadInRes(String name) {
        return new File(AppUtil.getResDir(), name);
    }
}
