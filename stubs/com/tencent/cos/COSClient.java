// Replacement of Tencent COS v4 SDK (object storage, a server that can't be had here): objects are
// kept as files under one folder on this machine, the system property "cos.dir" or else
// <java.io.tmpdir>/cos, at their path (the bucket's name is not part of it, since a download URL
// names only the path). An upload copies the file there; a download copies the object named by the
// URL's path into the local folder, under the URL's last path segment. Requests without a sign are
// refused. Work runs in the background; listeners are called on the main thread.
package com.tencent.cos;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.GetObjectResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSClient {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cos");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
    }

    /** The folder the objects are kept in. */
    public static File storageDir() {
        String dir = System.getProperty("cos.dir");
        return TextUtils.isEmpty(dir) ? new File(System.getProperty("java.io.tmpdir"), "cos") : new File(dir);
    }

    private static String key(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    private interface Progress {
        void onProgress(long current, long total);
    }

    private void copy(File from, File to, Progress progress) throws IOException {
        to.getParentFile().mkdirs();
        long total = from.length();
        long done = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                progress.onProgress(done, total);
            }
        }
    }

    public void putObject(final PutObjectRequest request) {
        WORKER.execute(() -> {
            final PutObjectResult result = new PutObjectResult();
            String key = request.getCosPath() == null ? "" : key(request.getCosPath());
            File src = request.getSrcPath() == null ? null : new File(request.getSrcPath());
            try {
                if (TextUtils.isEmpty(request.getSign())) throw new IOException("no sign");
                if (key.isEmpty() || src == null || !src.isFile()) throw new IOException("no such file or path");
                copy(src, new File(storageDir(), key), (current, total) ->
                        main.post(() -> request.getListener().onProgress(request, current, total)));
            } catch (IOException e) {
                result.code = -1;
                result.msg = e.getMessage();
                main.post(() -> request.getListener().onFailed(request, result));
                return;
            }
            result.msg = "SUCCESS";
            result.access_url = "cos://" + request.getBucket() + "/" + key;
            result.url = result.access_url;
            result.resource_path = "/" + request.getBucket() + "/" + key;
            main.post(() -> request.getListener().onSuccess(request, result));
        });
    }

    public void getObject(final GetObjectRequest request) {
        WORKER.execute(() -> {
            final GetObjectResult result = new GetObjectResult();
            result.downloadUrl = request.getDownloadUrl();
            Uri uri = Uri.parse(request.getDownloadUrl());
            String path = uri.getPath() == null ? "" : key(uri.getPath());
            File local = new File(request.getLocalPath(), String.valueOf(uri.getLastPathSegment()));
            try {
                if (TextUtils.isEmpty(request.getSign())) throw new IOException("no sign");
                File object = new File(storageDir(), path);
                if (path.isEmpty() || !object.isFile()) throw new IOException("no such object: " + path);
                copy(object, local, (current, total) ->
                        main.post(() -> request.getListener().onProgress(request, current, total)));
            } catch (IOException e) {
                result.code = -1;
                result.msg = e.getMessage();
                main.post(() -> request.getListener().onFailed(request, result));
                return;
            }
            result.msg = "SUCCESS";
            result.localPath = local.getAbsolutePath();
            main.post(() -> request.getListener().onSuccess(request, result));
        });
    }
}
