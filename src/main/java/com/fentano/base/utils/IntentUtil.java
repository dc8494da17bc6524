/*
 * Builds Intents for other apps: a camera capture writing into a given file, a gallery picker, an
 * any-file picker, a crop request and viewers for three document types. The intents are only built
 * here, not started.
 */
package com.fentano.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fentano.base.BaseApp;

import java.io.File;

/**
 * Intents for the camera, gallery, file picker, crop and document viewers.
 */
public class IntentUtil {

    //拍照，照片写入file（相机应用经本应用的FileProvider写入，file须在缓存目录）
    public static Intent getCameraIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        BaseApp app = BaseApp.getInstance();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file));
        // Lets the camera app write through the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    //从相册选择图片
    public static Intent getPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    //选择任意文件
    public static Intent getContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Limits the choice to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    //裁剪in，结果写入out
    public static Intent getCropIntent(File in, File out, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(in), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to out rather than coming back as a
        // bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    public static Intent getDOCXIntent(File file) {
        return getViewIntent(file, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    public static Intent getPPTIntent(File file) {
        return getViewIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getPDFIntent(File file) {
        return getViewIntent(file, "application/pdf");
    }

    private static Intent getViewIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Allows the intent to be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }
}
