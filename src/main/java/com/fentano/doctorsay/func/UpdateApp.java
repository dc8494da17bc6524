/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs it.
 * The constructor sends the installed versionCode to checkUpdate. An answer with update set opens
 * a dialog whose confirm button streams the APK into the cache on a background thread. The
 * finished file then goes to the package installer through a FileProvider URI. With showNoUpdate
 * false, a check that finds nothing or fails stays silent, while download failures are reported in
 * either case.
 */
package com.fentano.doctorsay.func;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.fentano.base.BaseApp;
import com.fentano.base.utils.GsonUtil;
import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 检查更新：服务器按当前版本号答复是否有新版本，有则提示下载并安装。启动时静默检查，
 * 设置页手动检查时没有新版本或出错也提示
 */
public class UpdateApp {
    private final Activity activity;
    /**
     * When true, the user asked for the check, so "already latest" and check errors are shown;
     * when false, both outcomes are silent.
     */
    private final boolean showNoUpdate;

    public UpdateApp(Activity activity, boolean showNoUpdate) {
        this.activity = activity;
        this.showNoUpdate = showNoUpdate;
        // The request starts in the constructor, so creating an UpdateApp is the check itself;
        // there is no separate start call.
        HttpManager.getInstance().checkUpdate(getVersionCode(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                Version version = null;
                try {
                    // An IOException while reading the body leaves version null, which is handled
                    // like "no update" below.
                    version = GsonUtil.get().fromJson(body.string(), Version.class);
                } catch (IOException e) {
                    LogUtil.e(e.getMessage());
                }
                if (version != null && version.update) {
                    showUpdate(version);
                } else if (UpdateApp.this.showNoUpdate) {
                    ToastUtil.showShortToast("已是最新版本");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (UpdateApp.this.showNoUpdate) {
                    MyUtil.httpFailure(UpdateApp.this.activity, errorCode, errorMsg);
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reports version 0, which the server compares like any other
            // installed version.
            return 0;
        }
    }

    private void showUpdate(Version version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setMessage(version.desc)
                .setPositiveButton("立即更新", (dialog, which) -> download(version.url))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(String url) {
        ToastUtil.showShortToast("正在下载新版本");
        HttpManager.getInstance().downloadLargeFile(url, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                // The body streams: it is read off the main thread.
                BaseApp.getInstance().getThread().execute(() -> {
                    // The file name is fixed, so each download overwrites the previous APK in the
                    // cache directory.
                    File apk = new File(activity.getCacheDir(), "update.apk");
                    // Try-with-resources closes both streams even on failure, but a partly written
                    // update.apk stays behind after an error.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        LogUtil.e(e.getMessage());
                        // This runs on the executor thread, so the toast is posted to the UI
                        // thread; the early return skips the install.
                        activity.runOnUiThread(() -> ToastUtil.showShortToast("下载失败"));
                        return;
                    }
                    // Install is reached only after both streams are closed, so the installer sees
                    // the complete file.
                    activity.runOnUiThread(() -> install(apk));
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MyUtil.httpFailure(activity, errorCode, errorMsg);
            }
        });
    }

    private void install(File apk) {
        // getUriForFile needs a provider declared with this exact authority whose paths cover the
        // cache directory; otherwise it throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, which it could not read from the
        // app's private cache otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * checkUpdate's answer: the latest version, and whether it is newer than the one sent.
     */
    private static class Version {
        /**
         * Gson fills these fields by name from the JSON; a missing update field stays false, so no
         * dialog appears.
         */
        boolean update;
        String versionName;
        String desc;
        String url;
    }
}
