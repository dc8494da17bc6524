/*
 * Decides the first screen after launch. initData skips straight to goNext when SPUtil reports the
 * privacy terms as agreed; otherwise it shows the privacy dialog and waits for the answer. goNext
 * asks the server for banners and, on success or error, opens either AdActivity or HomeActivity.
 * It then finishes this screen so that Back does not return to it.
 */
package com.fentano.doctorsay.activity.start;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;
import com.fentano.doctorsay.widget.BannerWidget;

import java.util.List;

/**
 * 欢迎页：首次启动先同意服务协议和隐私政策，有开屏广告时进广告页，否则直接进首页
 */
public class WelcomeActivity extends BaseActivity<WelcomeActivity> {
    /**
     * Banner type of the splash ad (2 is the home banner, 3 the live screens').
     */
    private static final int BANNER_SPLASH = 1;

    /**
     * Answer of the dialog from ViewUtil.showPrivacy; initData's implementation records agreement
     * before calling goNext and closes this screen on refusal.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        BannerWidget bannerWidget = findViewById(R.id.bannerWidget);
        // The page listener is the framework's no-op SimpleOnPageChangeListener, so page changes
        // trigger nothing here.
        bannerWidget.initSplash(new ViewPager.SimpleOnPageChangeListener());
    }

    @Override
    protected void initData() {
        if (SPUtil.isPrivacyAgreed()) {
            goNext();
        } else {
            ViewUtil.showPrivacy(mActivity, new PrivacyCallback() {
                @Override
                public void onAgree() {
                    SPUtil.setPrivacyAgreed();
                    goNext();
                }

                @Override
                public void onRefuse() {
                    // Refusal finishes without calling goNext, so no banner request is made.
                    finish();
                }
            });
        }
    }

    /**
     * The first splash banner goes to AdActivity, which goes on to HomeActivity; without one, or
     * when the banners can't be had, HomeActivity opens directly.
     */
    private void goNext() {
        HttpManager.getInstance().getBanner(new BaseObserver.CallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> banners) {
                List<Banner> splash = MyUtil.processBannerClass(banners, BANNER_SPLASH);
                if (splash.isEmpty()) {
                    HomeActivity.goActivity(mActivity);
                } else {
                    AdActivity.goActivity(mActivity, splash.get(0));
                }
                // finish() follows both branches so the welcome screen leaves the back stack
                // whichever screen opens.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HomeActivity.goActivity(mActivity);
                finish();
            }
        });
    }
}
