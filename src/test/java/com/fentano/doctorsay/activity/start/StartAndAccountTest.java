/*
 * Walks through first launch, the splash ad, the home screen, settings, signing in by phone or
 * WeChat, saving a profile with a cropped avatar, and signing out. These run on the app's screens
 * against a fresh AppServer for every test. Each next screen is built from the Intent that
 * started(...) returns, so a test follows one user's path across Activities. State carried between
 * screens, such as privacy consent, the token and the user, is checked through SPUtil. The avatar
 * test reads the uploaded file back from the directory named by the cos.dir system property.
 */
package com.fentano.doctorsay.activity.start;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.cancelledCrop;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentano.base.utils.AppUtil;
import com.fentano.base.utils.GsonUtil;
import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.ServerCalls;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.mine.SettingActivity;
import com.fentano.doctorsay.activity.mine.UserInfoActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.widget.BannerWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * The start and account jobs as a person goes through them, on the app's own screens against the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    /**
     * This is started fresh in setUp and stopped in tearDown for every test.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
        freshCos();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchAsksConsentThenShowsTheSplashAdWhoseTapOpensHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The latest dialog right after the welcome screen opens is the privacy consent.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvAgree).performClick();

        // Agreeing starts the ad screen with a banner of type 1 and finishes the welcome screen.
        Intent ad = started(welcome, AdActivity.class);
        assertEquals(1, ((Banner) ad.getSerializableExtra("banner")).getType());
        assertTrue(welcome.isFinishing());
        assertTrue(SPUtil.isPrivacyAgreed());

        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        // Tapping the ad image opens home and passes the banner on with it.
        click(adActivity, R.id.ivAD);
        Intent home = started(adActivity, HomeActivity.class);
        assertNotNull(home.getSerializableExtra("banner"));
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home opens on its main tab.
        assertTrue(((android.widget.RadioButton) homeActivity.findViewById(R.id.rbMain)).isChecked());

        // the next start asks no more
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Consent was saved by the agree tap above, so a second launch goes straight to the ad.
        // The shown-dialog count must therefore stay the same.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        started(again, AdActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Refusing finishes the welcome screen without saving consent or starting any screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRefuse).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(SPUtil.isPrivacyAgreed());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void homeOpensTheTargetOfTheTappedAd() throws Exception {
        // A banner with itemType 4 and itemId l1 must open LiveIntroActivity with liveId l1 as
        // soon as home starts.
        Banner banner = GsonUtil.get().fromJson("{\"type\": 1, \"itemType\": 4, \"itemId\": \"l1\"}", Banner.class);
        Intent intent = new Intent().putExtra("banner", banner);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals("l1", started(home, LiveIntroActivity.class).getStringExtra("liveId"));
    }

    @Test
    public void splashBannerShowsThePagesItIsGiven() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        BannerWidget banner = welcome.findViewById(R.id.bannerWidget);
        // Two empty banners give two page-indicator children, one per page.
        banner.setData(Arrays.asList(new Banner(), new Banner()));
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.loPageTurningPoint)).getChildCount());
    }

    @Test
    public void updateCheckIsQuietAtStartAndAnswersInSettings() throws Exception {
        signIn(server, "13700000001");
        // The startup update check runs when the screen opens. The real 500 ms sleep and the idle
        // after it let its reply come back before checking that it showed no toast.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
        click(controller.get(), R.id.llVersion);
        // The same check started from the version row does answer, with a toast.
        assertEquals("已是最新版本", await(ServerCalls::toast));
    }

    @Test
    public void backOnceOnHomeWarnsBeforeLeaving() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press returns true, meaning it is consumed, and warns by toast instead of
        // leaving.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(home.getString(R.string.press_again_exit), toast());
        // Keys other than back are not consumed, so onKeyDown returns false.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void settingsOpenAboutPageInTheWebScreen() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tvAbout);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(setting, WebActivity.class)).setup().get();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tvTopTitle)).getText().toString());
        MyWebView webView = web.findViewById(R.id.myWebView);
        // The about page URL carries the zh-CN lang query.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/web/faq/tag/about?lang=zh-CN"));
    }

    @Test
    public void phoneSignInChecksInputThenSignsInANewUserAndAsksForTheProfile() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText phone = signIn.findViewById(R.id.etPhone);
        EditText code = signIn.findViewById(R.id.etSecurityCode);
        CheckBox agree = signIn.findViewById(R.id.checkPrivate);

        // A 7-digit number fails validation, so no code is sent and the server has none recorded
        // for it.
        phone.setText("1380000");
        click(signIn, R.id.tvGetSecurity);
        assertEquals("请输入正确的手机号", phone.getError().toString());
        assertNull(server.lastCode("1380000"));

        // An 11-digit number passes, and a code is sent.
        phone.setText("13600000006");
        click(signIn, R.id.tvGetSecurity);
        assertEquals("验证码已发送，请注意查收", await(ServerCalls::toast));
        TextView getCode = signIn.findViewById(R.id.tvGetSecurity);
        // The get-code button stays disabled after sending, so a second request cannot be made at
        // once.
        assertFalse(getCode.isEnabled());

        // Validation runs in order: code first, then agreement. Each failure sets the error on its
        // own field.
        click(signIn, R.id.btnSignIn);
        assertEquals("请输入验证码", code.getError().toString());
        // The code is read back from the server so the sign-in uses the real one.
        code.setText(server.lastCode("13600000006"));
        click(signIn, R.id.btnSignIn);
        assertEquals("请同意用户服务协议及隐私政策", agree.getError().toString());
        click(signIn, R.id.checkPrivate);
        assertNull(agree.getError());

        click(signIn, R.id.btnSignIn);
        // A new user is sent to the profile screen with their phone number, and the token is
        // stored before that.
        Intent profile = started(signIn, UserInfoActivity.class);
        assertEquals("13600000006", ((User) profile.getSerializableExtra("user")).getMobilePhone());
        assertNotNull(SPUtil.getUserToken());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void aCodeSentAfterSignInClosedStartsNoCountdown() throws Exception {
        // The screen is torn down right after asking for a code, so the reply arrives after
        // destroy. The test only needs the toast to still appear without a failure.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        ((EditText) signIn.get().findViewById(R.id.etPhone)).setText("13600000007");
        signIn.get().findViewById(R.id.tvGetSecurity).performClick();
        signIn.pause().stop().destroy();
        assertEquals("验证码已发送，请注意查收", await(ServerCalls::toast));
    }

    @Test
    public void weChatSignInSignsInThroughTheApp() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The WeChat tap signs in without entering a number; await waits until a token is stored.
        click(signIn, R.id.tvWeChat);
        assertNotNull(await(SPUtil::getUserToken));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void profileIsSavedWithTheCroppedAvatar() throws Exception {
        // signIn returns the signed-in User, which is handed to the profile screen as its extra.
        User user = signIn(server, "13500000005");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user", user)).setup().get();
        EditText nickName = info.findViewById(R.id.etNickName);
        // A one-character nickname is rejected, and the error shown equals the field's hint.
        nickName.setText("张");
        click(info, R.id.btnSave);
        assertEquals(nickName.getHint().toString(), nickName.getError().toString());

        // camera, then crop: each writes the file the app named
        click(info, R.id.llAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        // The camera Intent names the file the app expects; the test writes bytes there itself.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // through the app's FileProvider
        Files.write(new File(AppUtil.getCacheDir(), shot.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        // Returning RESULT_OK from the camera makes the app start the crop, whose output Uri is a
        // plain file path.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{4, 5, 6});
        // The cropped bytes 4, 5, 6 are what must end up as the avatar, not the camera's 1, 2, 3.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        cancelledCrop(info, R.id.llAvatar); // a second pick whose crop is cancelled keeps the first

        nickName.setText("张医生");
        click(info, R.id.btnSave);
        // Saving with a valid nickname toasts and closes the profile screen.
        assertEquals("修改成功", await(ServerCalls::toast));
        assertTrue(info.isFinishing());
        AtomicReference<User> saved = new AtomicReference<>();
        // The user is fetched back from the server, so the check covers what was stored, not the
        // screen state.
        HttpManager.getInstance().getUser(new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User data) {
                saved.set(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals("张医生", await(saved::get).getNickName());
        String avatar = saved.get().getAvatar();
        // The avatar URL is cut at user/ and mapped into cos.dir. Its bytes must be the first
        // crop's, since the second pick was cancelled.
        assertArrayEquals(new byte[]{4, 5, 6},
                Files.readAllBytes(new File(System.getProperty("cos.dir"), avatar.substring(avatar.indexOf("user/"))).toPath()));
    }

    @Test
    public void signOutClearsTheUserAndOpensSignIn() throws Exception {
        signIn(server, "13400000004");
        // Home is built before settings so that it can receive the sign-out Intent later through
        // newIntent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tvLogOut);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = started(setting, HomeActivity.class);
        // Confirming sign-out only starts home; the token is still stored until home handles that
        // Intent.
        assertNotNull(SPUtil.getUserToken());
        home.newIntent(new Intent().putExtra("banner", new Banner())); // a banner alone signs nobody out
        assertNotNull(SPUtil.getUser());

        // Handling the Intent returned by sign-out clears the stored user and opens
        // SignInActivity.
        home.newIntent(back);
        assertNull(SPUtil.getUser());
        started(home.get(), SignInActivity.class);
    }
}
