package com.fentano.doctorsay.threelibrary;

public class PushUtil {
    // No push service is named in the app, and nothing in it handles a push: there is nothing to set up.
    public static void initAPP() {
    }
}
