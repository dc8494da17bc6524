/*
 * Shows the app's settings: the version name, the combined size of the app cache and the image
 * cache, and rows to clear the cache, check for updates, open the legal and about pages, and log
 * out. Clearing the cache and logging out each ask for confirmation first. After confirmation,
 * cache deletion runs on an io thread and the size label is recomputed on the main thread. Logging
 * out hands off to HomeActivity with its log-out tag.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.AppUtil;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.FileUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.func.UpdateApp;
import com.fentano.doctorsay.utils.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 *  系统设置界面
 */
public class SettingActivity extends BaseActivity<SettingActivity> {

    @BindView(R.id.tvClearCache)
    TextView tvClearCache;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Holds the last UpdateApp created from the version row; each tap replaces it with a new one.
     */
    private UpdateApp updateApp;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initLeftCenter("系统设置");
    }

    @Override
    protected void initData() {
        tvVersion.setText(String.format("%s", AppUtil.getVersionName()));
        // The cache size is measured on the main thread while the screen starts.
        tvClearCache.setText(cacheSize());
    }

    /**
     * Adds the byte sizes of the app cache directory and the Glide disk cache folder, then formats
     * the sum as a readable size string.
     */
    private String cacheSize() {
        long size = 0;
        size += FileUtil.getDirByte(AppUtil.getCacheDir());
        size += FileUtil.getDirByte(GlideUtil.getCacheFile(mActivity).getAbsolutePath());
        return ConvertUtil.byte2FitSize(size);
    }

    @OnClick({R.id.tvLaw, R.id.llClearCache, R.id.llVersion, R.id.tvLogOut, R.id.tvAbout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llClearCache:
                clearCache();
                break;
            case R.id.llVersion:
                // Only the constructor is called here; no method of UpdateApp is invoked from this
                // class.
                updateApp = new UpdateApp(mActivity, true);
                break;
            case R.id.tvAbout:
                WebActivity.goActivity(mActivity, "关于我们", "https://www.app-site.example/web/faq/tag/about?lang=zh-CN");
                break;
            case R.id.tvLaw:
                WebActivity.goActivity(mActivity, "法律条文", "https://www.app-site.example/web/faq/tag/terms?lang=zh-CN");
                break;
            case R.id.tvLogOut:
                logOut();
                break;
        }
    }

    private void clearCache() {
        ViewUtil.showDeleteAlert(mActivity, "确定清除缓存？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both caches are deleted on an io thread; the emitted string is ignored by the
                // consumer and only triggers the label refresh.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        AppUtil.clearCacheDir();
                        GlideUtil.clearCache(mContext);
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String response) throws Exception {
                                // The size is measured again rather than set to zero, so the label
                                // shows whatever remains after deletion.
                                tvClearCache.setText(cacheSize());
                            }
                        });
            }
        });
    }

    private void logOut() {
        ViewUtil.showDeleteAlert(mActivity, "确定退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is cleared locally here; the log-out work is left to HomeActivity
                // through TAG_LOG_OUT.
                HomeActivity.goActivity(mActivity, HomeActivity.TAG_LOG_OUT);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; no method is called on the UpdateApp before release.
        if (updateApp != null) {
            updateApp = null;
        }
    }
}
