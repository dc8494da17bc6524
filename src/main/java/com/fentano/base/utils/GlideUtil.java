package com.fentano.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder is shown while loading and when the image cannot be had.
     */
    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Glide's disk cache directory.
     */
    public static File getCacheFile(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Clears the disk cache; blocks, so call it off the main thread.
     */
    public static void clearCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
}
