/*
 * Opens each listed start, home and mine screen, the home tabs, four fragments, the ViewUtil
 * dialogs and a MemberPop against one AppServer while signed in. It only checks that they build
 * without throwing and that the listed lists get rows. Each item runs inside check, which catches
 * any Throwable and records it with its cause chain in failures, so the run goes on past a broken
 * screen. The single test ends by asserting that failures is empty, with every message in the
 * assertion text. HomeActivity is opened once and reused: its tabs are checked first, and then the
 * extra fragments replace its flContent one by one.
 */
package com.fentano.doctorsay.activity;

import static com.fentano.doctorsay.ServerCalls.loaded;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.AddBankActivity;
import com.fentano.doctorsay.activity.mine.BalanceActivity;
import com.fentano.doctorsay.activity.mine.ChargeActivity;
import com.fentano.doctorsay.activity.mine.FansActivity;
import com.fentano.doctorsay.activity.mine.FeedbackActivity;
import com.fentano.doctorsay.activity.mine.FollowActivity;
import com.fentano.doctorsay.activity.mine.IntroActivity;
import com.fentano.doctorsay.activity.mine.InviteFriendsActivity;
import com.fentano.doctorsay.activity.mine.MessageActivity;
import com.fentano.doctorsay.activity.mine.MessageDetailActivity;
import com.fentano.doctorsay.activity.mine.MyVipCardActivity;
import com.fentano.doctorsay.activity.mine.PaymentAccountActivity;
import com.fentano.doctorsay.activity.mine.PersonalDataActivity;
import com.fentano.doctorsay.activity.mine.PointActivity;
import com.fentano.doctorsay.activity.mine.RealNameActivity;
import com.fentano.doctorsay.activity.mine.SelectHospitalActivity;
import com.fentano.doctorsay.activity.mine.SettingActivity;
import com.fentano.doctorsay.activity.mine.UpdatePhoneActivity;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.activity.mine.UserInfoActivity;
import com.fentano.doctorsay.activity.mine.WalletActivity;
import com.fentano.doctorsay.activity.mine.WithdrawActivity;
import com.fentano.doctorsay.activity.mine.WithdrawSuccessActivity;
import com.fentano.doctorsay.activity.mine.WorkInfoActivity;
import com.fentano.doctorsay.activity.start.AdActivity;
import com.fentano.doctorsay.activity.start.EmptyActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.start.SignInActivity;
import com.fentano.doctorsay.activity.start.WelcomeActivity;
import com.fentano.doctorsay.activity.user.CommonVipCardActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.Withdraw;
import com.fentano.doctorsay.fragment.start.LiveFragment;
import com.fentano.doctorsay.fragment.start.TalkFragment;
import com.fentano.doctorsay.fragment.talk.TalkLiveFragment;
import com.fentano.doctorsay.fragment.talk.TalkVideoFragment;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.utils.ViewUtil;
import com.fentano.doctorsay.widget.pop.MemberPop;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * Every screen of the start, home-tab and mine parts opens against the server replacement, signed
 * in: its layout inflates, ButterKnife binds it (no missing view, no wrong view class), and the
 * lists that get rows from the server bind them through their item layouts. Also the home tabs,
 * the fragments nothing else opens, and ViewUtil's dialogs. Failures are collected, so one run
 * names every broken screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMineScreensTest {
    /**
     * Started with start, not startAfresh, and shared by every screen this single test opens.
     */
    private AppServer server;
    /**
     * Messages from failed checks in the order they ran; JUnit makes a new instance for each test
     * method, so the list starts empty.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits real time, unlike settle in ExpertsAndPeopleTest: it keeps running whatever is due on
     * the main looper and sleeps 10 ms between passes, so answers posted by server threads within
     * millis get handled.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Like Runnable, but run may throw checked exceptions such as the InterruptedException from
     * open.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Catching Throwable also catches AssertionError and errors from inflating or binding, so each
     * kind is recorded instead of ending the test.
     */
    private void check(String what, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            StringBuilder trace = new StringBuilder(what + ": " + t);
            // Adds each nested cause on its own indented line; an inflate error usually wraps the
            // real problem a few causes down.
            for (Throwable c = t.getCause(); c != null; c = c.getCause()) trace.append("\n   caused by ").append(c);
            failures.add(trace.toString());
        }
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
        // Gives the intent an explicit component for cls in the app package before building the
        // activity.
        Activity activity = Robolectric.buildActivity(cls, intent.setClassName("com.fentano.doctorsay", cls.getName()))
                .setup().get();
        // 300 ms of real time, so the first server answers can arrive and bind their rows before
        // the next screen opens.
        idle(300);
        return activity;
    }

    private void screen(Class<? extends Activity> cls, Intent intent) {
        // The failure message carries the class's simple name.
        check(cls.getSimpleName(), () -> open(cls, intent));
    }

    private void screen(Class<? extends Activity> cls) {
        screen(cls, new Intent());
    }

    /** The fragment shown in flContent has its view, and its list holds rows when it should. */
    private void tab(HomeActivity home, String name, int rbId, boolean rows) {
        check("home tab " + name, () -> {
            loaded(home); // what the shown tab loads covers the tabs till it comes
            home.findViewById(rbId).performClick();
            idle(300);
            // Whichever fragment the tap put into flContent.
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
            assertTrue("no fragment", shown != null && shown.getView() != null);
            RecyclerView list = shown.getView().findViewById(R.id.rvContent);
            // rows arrive from the server on the main looper; an empty list's view is a child too
            BaseQuickAdapter<?, ?> adapter = rows ? (BaseQuickAdapter<?, ?>) list.getAdapter() : null;
            // Polls in 50 ms idles for at most 10 s, then the assertion below decides.
            for (long end = System.currentTimeMillis() + 10000; rows && adapter.getData().isEmpty()
                    && System.currentTimeMillis() < end; ) {
                idle(50);
            }
            assertTrue("no rows", !rows || !adapter.getData().isEmpty());
        });
    }

    private void fragment(HomeActivity home, Fragment fragment) {
        check(fragment.getClass().getSimpleName(), () -> {
            // commitNow attaches the fragment at once, so its view can be checked after the idle.
            home.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
            idle(300);
            assertTrue("no view", fragment.getView() != null);
        });
    }

    @Test
    public void everyScreenInflatesAndBinds() throws Exception {
        // Must run before any screen opens; SPUtil.getUser then gives the stored user that several
        // screens take as their user extra.
        signIn(server, "13800000001");
        User user = SPUtil.getUser();
        // An empty Banner is enough for AdActivity to get its banner extra.
        Banner banner = new Banner();

        screen(AdActivity.class, new Intent().putExtra("banner", banner));
        screen(EmptyActivity.class);
        screen(SignInActivity.class);
        screen(AddBankActivity.class);
        screen(BalanceActivity.class);
        screen(ChargeActivity.class);
        screen(FansActivity.class);
        screen(FeedbackActivity.class);
        screen(FollowActivity.class);
        screen(IntroActivity.class, new Intent().putExtra("user", user));
        screen(InviteFriendsActivity.class);
        screen(MessageActivity.class);
        screen(MessageDetailActivity.class, new Intent().putExtra("id", "m1"));
        screen(MyVipCardActivity.class);
        screen(PaymentAccountActivity.class);
        screen(PersonalDataActivity.class);
        screen(PointActivity.class);
        screen(RealNameActivity.class, new Intent().putExtra("user", user));
        screen(SelectHospitalActivity.class);
        screen(SettingActivity.class);
        screen(UpdatePhoneActivity.class, new Intent().putExtra("user", user));
        screen(UserDetailActivity.class, new Intent().putExtra("userId", "u2"));
        screen(UserInfoActivity.class, new Intent().putExtra("user", user));
        screen(WalletActivity.class);
        screen(WithdrawActivity.class, new Intent().putExtra("balance", new BigDecimal("200")));
        // Gson's fromJson accepts the unquoted names and single quotes in this text.
        screen(WithdrawSuccessActivity.class, new Intent().putExtra("withdraw", new Gson().fromJson(
                "{amount: 100, bank: '招商银行', cardNum: '6225880000001234', accountName: '李明'}", Withdraw.class)));
        screen(WorkInfoActivity.class, new Intent().putExtra("user", user));
        screen(CommonVipCardActivity.class);

        // An AtomicReference because the lambda can't assign a local; it stays null when opening
        // failed, which check has already recorded, and then the tab and fragment checks are
        // skipped.
        AtomicReference<HomeActivity> home = new AtomicReference<>();
        check("HomeActivity", () -> home.set((HomeActivity) open(HomeActivity.class, new Intent())));
        if (home.get() != null) {
            HomeActivity h = home.get();
            // Only the mine tab expects no rows.
            tab(h, "video", R.id.rbVideo, true);
            tab(h, "expert", R.id.rbExport, true);
            tab(h, "mine", R.id.rbMine, false);
            tab(h, "main", R.id.rbMain, true);
            fragment(h, new LiveFragment());
            fragment(h, new TalkFragment());
            fragment(h, TalkLiveFragment.newFragment("高血压"));
            fragment(h, TalkVideoFragment.newFragment("高血压"));

            // All dialogs share one check, so the first one that throws hides any failure in the
            // dialogs after it.
            check("ViewUtil dialogs", () -> {
                ViewUtil.showImgSelect(h);
                ViewUtil.showPayLive(h, "参与此直播需要10医币", v -> { });
                ViewUtil.showPrivate(h, v -> { }, v -> { });
                ViewUtil.showGiftNumber(h, number -> { });
                ViewUtil.showRecommend(h, code -> { });
                ViewUtil.showQRCode(h, "https://www.site.example/");
                ViewUtil.showWriteComment(h, comment -> { });
                ViewUtil.showPrivacy(h, new WelcomeActivity.PrivacyCallback() {
                    @Override
                    public void onAgree() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
                idle(300);
            });
            check("MemberPop", () -> new MemberPop(h, "l1", null));
        }
        // Each failure sits on its own line of the message, so one run names every broken item.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
