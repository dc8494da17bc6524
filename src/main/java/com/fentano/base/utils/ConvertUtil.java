/*
 * Converts dp to pixels with the display density, byte counts to readable sizes, and file or
 * content Uris to local Files. Display metrics and the content resolver come from the BaseApp
 * instance.
 */
package com.fentano.base.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentano.base.BaseApp;

import java.io.File;
import java.util.Locale;

/**
 * Unit and type conversions.
 */
public class ConvertUtil {

    public static int dp2px(float dp) {
        float density = BaseApp.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Bytes as the largest fitting unit with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitSize(long size) {
        // Thresholds rise in steps of 1024: 1023 gives "1023B" and 1048576 gives "1.00MB". The
        // default locale sets the decimal separator.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / (1024d * 1024));
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", size / (1024d * 1024 * 1024));
        }
    }

    /**
     * A file: or content: Uri (picker, gallery) as a File; null when it names no local file.
     */
    public static File URI2File(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor. If the DATA column is missing,
            // getColumnIndexOrThrow throws, and the catch turns that into null.
            try (Cursor cursor = BaseApp.getInstance().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null) return new File(path);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
