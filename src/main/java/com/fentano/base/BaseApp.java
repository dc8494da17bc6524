package com.fentano.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base Application: keeps the process-wide instance (used wherever a Context is needed outside a
 * screen) and a shared thread pool for work that must not run on the main thread.
 */
public class BaseApp extends Application {
    /**
     * True in a debuggable build; set in onCreate from the application flags.
     */
    public static boolean DEBUG = false;

    private static BaseApp instance;
    private ExecutorService thread;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public synchronized ExecutorService getThread() {
        if (thread == null) {
            thread = Executors.newCachedThreadPool();
        }
        return thread;
    }
}
