package com.fentano.base.utils;

import com.google.gson.Gson;

/**
 * The one shared Gson (it is thread-safe).
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson get() {
        return gson;
    }
}
