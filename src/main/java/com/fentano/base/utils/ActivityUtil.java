/*
 * Tracks every activity of the process in creation order through lifecycle callbacks. An activity
 * is added when created and dropped when destroyed, so screens can be finished from code that
 * holds no activity. initApp must run before the first activity is created, or earlier ones are
 * never listed.
 */
package com.fentano.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the stack of open activities of the process, so they can be closed from anywhere.
 */
public class ActivityUtil {
    /**
     * Kept in creation order, so the last element is the most recently created activity not yet
     * destroyed.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    public static void initApp(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    //关闭所有Activity
    public static void closeActivities() {
        // Iterates a copy, so changes to the list during the loop, as when onActivityDestroyed
        // removes an entry, cannot disturb it.
        List<Activity> open = new ArrayList<>(activities);
        for (Activity activity : open) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    //关闭最上层的Activity
    public static void closeTopActivity() {
        // An empty list, as before initApp has run, makes this do nothing.
        if (!activities.isEmpty()) {
            Activity top = activities.getLast();
            if (!top.isFinishing()) top.finish();
        }
    }
}
