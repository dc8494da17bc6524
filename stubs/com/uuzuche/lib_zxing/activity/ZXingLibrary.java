// Stand-in of lib_zxing's ZXingLibrary (com.uuzuche.lib_zxing, not served): it prepares the camera
// scanner's display, and there is no camera here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /** Nothing to prepare: scanning has no camera here (see CaptureActivity). */
    public static void initDisplayOpinion(Context context) {
    }
}
