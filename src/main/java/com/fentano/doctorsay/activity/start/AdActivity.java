/*
 * Shows a splash ad from the Banner passed in the intent and counts seconds down in tvSecond. When
 * the countdown ends or the skip area is tapped, HomeActivity opens with no banner. Tapping the
 * image opens HomeActivity with this banner instead. initView and initData both read mBanner,
 * which initLayout takes from the intent. goHome is the single way out: it cancels the countdown,
 * starts HomeActivity and finishes this screen a second later.
 */
package com.fentano.doctorsay.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Banner;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class AdActivity extends BaseActivity<AdActivity> {
    @BindView(R.id.ivAD)
    ImageView ivAD;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    /**
     * Read with no null check in initView, so the "banner" extra written by goActivity must be
     * present.
     */
    private Banner   mBanner;
    private MyCount  myCount;
    /**
     * Holds the delayed finish from goHome so that onDestroy can drop it if the screen goes first.
     */
    private Disposable dFinish;

    public static void goActivity(Context context, Banner banner) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("banner", banner);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mBanner = (Banner) mIntent.getSerializableExtra("banner");
        return R.layout.activity_ad;
    }

    @Override
    protected void initView() {
        // The display time gains one second, and zero or less falls back to 4. For example, a
        // display time of 3 becomes 4, so the timer runs 4000 ms and the label starts at "4".
        int second = mBanner.getDisplayTime();
        if (second > 0) {
            second++;
        } else {
            second = 4;
        }
        second = second * 1000;
        tvSecond.setText(String.valueOf(second / 1000));
        myCount = new MyCount(second, 1000);
    }

    @Override
    protected void initData() {
        String imgUrl = "https://cdn.site.example/" + mBanner.getImage();
        GlideUtil.load(mActivity, imgUrl, ivAD);
        myCount.start();
    }

    @OnClick({R.id.llSkip, R.id.ivAD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llSkip:
                goHome(null);
                break;
            case R.id.ivAD:
                goHome(mBanner);
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling first keeps onFinish from calling goHome a second time after a tap.
     */
    private void goHome(Banner banner) {
        if (myCount != null) {
            myCount.cancel();
        }
        HomeActivity.goActivity(mActivity, banner);
        // Observable.timer emits once after one second, and the consumer then finishes this
        // activity, which has already launched HomeActivity.
        dFinish = Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                mActivity.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both pending callbacks act on this activity, so neither is left to run after it is
        // destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        if (dFinish != null && !dFinish.isDisposed()) {
            dFinish.dispose();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so its ticks write to tvSecond and its end runs goHome(null) on the
     * enclosing activity.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The time left is in milliseconds and integer division truncates, so 3999 shows as 3.
            tvSecond.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            goHome(null);
        }
    }
}
