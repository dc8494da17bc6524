// Stand-in of Umeng share (share service that can't be had here): an image to share, by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
