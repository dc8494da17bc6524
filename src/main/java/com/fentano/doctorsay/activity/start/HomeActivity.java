/*
 * Hosts four bottom tabs and puts one fragment at a time into flContent whenever rgTab's checked
 * button changes. Each fragment is created on first use and reused after that. The activity can be
 * started plain or with a Banner, whose item type initData turns into a talk, live, video or web
 * screen. It can also get a tag, which onNewIntent handles by logging out or showing the expert
 * tab. The Mine tab needs a signed-in user, and pressing back twice within two seconds ends the
 * process.
 */
package com.fentano.doctorsay.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.fentano.base.utils.FragmentUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.talk.TalkDetailActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.fragment.start.ExpertFragment;
import com.fentano.doctorsay.fragment.start.MainFragment;
import com.fentano.doctorsay.fragment.start.MineFragment;
import com.fentano.doctorsay.fragment.start.VideoFragment;
import com.fentano.doctorsay.func.UpdateApp;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.Date;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity<HomeActivity> {
    /**
     * Values for the "tag" extra read in onNewIntent; any other value, or no tag, does nothing.
     */
    public static final int TAG_LOG_OUT = 1;
    public static final int TAG_EXPERT  = 2;
    @BindView(R.id.rbMain)
    RadioButton  rbMain;
    @BindView(R.id.rbVideo)
    RadioButton  rbVideo;
    @BindView(R.id.rbExport)
    RadioButton  rbExpert;
    @BindView(R.id.rbMine)
    RadioButton  rbMine;
    @BindView(R.id.rgTab)
    RadioGroup   rgTab;
    private MainFragment    mainFragment;
    private VideoFragment   videoFragment;
    private ExpertFragment  expertFragment;
    private MineFragment    mineFragment;
    private UpdateApp       updateApp;
    /**
     * Starts at 0, so the first back press is always more than two seconds later and only shows
     * the toast.
     */
    private Long            lastExitTime = 0L;
    private Banner          mBanner;
    private int mTag;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }


    public static void goActivity(Context context, Banner banner) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("banner", banner);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, int tag) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTag = intent.getIntExtra("tag", 0);
        switch (mTag) {
            case TAG_LOG_OUT:
                // Clears the stored user, opens sign-in and switches to the main tab, so the Mine
                // tab is no longer shown.
                SPUtil.clearUser();
                SignInActivity.goActivity(mActivity);
                rbMain.setChecked(true);
                break;
            case TAG_EXPERT:
                // rbExpert is bound to R.id.rbExport, so this selects the expert tab. setChecked
                // fires the rgTab listener, which swaps the fragment.
                rbExpert.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mBanner = (Banner) mIntent.getSerializableExtra("banner");
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The listener is set before rbMain is checked below, so that first check already loads
        // the main fragment.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbMain:
                    if (mainFragment == null) {
                        mainFragment = MainFragment.newFragment();
                    }
                    FragmentUtil.replace(mFragmentManager, mainFragment, R.id.flContent);
                    break;
                case R.id.rbVideo:
                    if (videoFragment == null) {
                        videoFragment = VideoFragment.newFragment();
                    }
                    FragmentUtil.replace(mFragmentManager, videoFragment, R.id.flContent);
                    break;
                case R.id.rbExport:
                    if (expertFragment == null) {
                        expertFragment = ExpertFragment.newFragment();
                    }
                    FragmentUtil.replace(mFragmentManager, expertFragment, R.id.flContent);
                    break;
                case R.id.rbMine:
                    // Without a signed-in user, sign-in opens and the video tab is checked
                    // instead. That check fires this listener again and shows the video fragment,
                    // and the return keeps the Mine fragment from being shown.
                    if (!User.isSignIn()) {

                        SignInActivity.goActivity(mActivity);
                        rbVideo.setChecked(true);
                        return;
                    }
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newFragment();
                    }
                    FragmentUtil.replace(mFragmentManager, mineFragment, R.id.flContent);
                    break;
                default:
                    break;
            }
        });
        rbMain.setChecked(true);
    }

    @Override
    protected void initData() {
        updateApp = new UpdateApp(mActivity, false);
        if (mBanner != null) {
            // Item types 3, 4 and 5 open the talk, live and video screens for the banner's item
            // id. Type 20 opens a web page at a fixed site prefix plus the banner's url. Type 1,
            // or any other type, stays on the tabs.
            switch (mBanner.getItemType()) {
                case 1:
                    break;
                case 3:
                    TalkDetailActivity.goActivity(mActivity, mBanner.getItemId());
                    break;
                case 4:
                    LiveIntroActivity.goActivity(mActivity, mBanner.getItemId());
                    break;
                case 5:
                    VideoIntroActivity.goActivity(mActivity, mBanner.getItemId());
                    break;
                case 20:
                    WebActivity.goActivity(mActivity, "调查问卷", "https://www.site.example/" + mBanner.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, with the last press at 10000 ms, a press at 11500 ms is 1500 ms later
            // and exits. A press at 12500 ms is 2500 ms later and only shows the toast. In both
            // cases the new press time is saved.
            Long currentTime = new Date().getTime();
            if (currentTime - lastExitTime > 2000) {
                ToastUtil.showShortToast(R.string.press_again_exit);
            } else {
                System.exit(0);
            }
            lastExitTime = currentTime;
        }

        // Only back is taken here; volume and other keys keep their usual handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (updateApp != null) {
            updateApp = null;
        }
        super.onDestroy();
    }
}
