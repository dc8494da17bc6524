/*
 * Exercises the mine tab and the profile screens under Robolectric against a local app server,
 * with a fresh object store for each test. Those screens are work info with its hospital picker,
 * intro, phone binding and real-name verification. Tests move from screen to screen through open,
 * which builds the next activity from the intent the previous one started. Results flow back by
 * hand through receiveResult. The static helpers awaitText, open, rows and press are also used by
 * the invite and wallet tests.
 */
package com.fentano.doctorsay.activity.mine;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.cancelledCrop;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.idle;
import static com.fentano.doctorsay.ServerCalls.serverUser;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.text;
import static com.fentano.doctorsay.ServerCalls.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.base.utils.AppUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.MyLiveActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.start.SignInActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import appserver.AppServer;

/**
 * Profile summary, work info, intro, phone and real name on the app's own screens against the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineProfileJobsTest {
    /**
     * A separate instance for each test, started in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
        // Resets the object store, whose directory is the cos.dir system property. The real-name
        // test later reads the uploaded photos back from there.
        freshCos();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Runs after every test, so the next test's camera and crop URIs are resolved against its
        // own cache root.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the cache root of the first test that used it; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reaches the private static map by reflection. If the library has no field by this name,
        // getDeclaredField throws NoSuchFieldException and tearDown fails.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits for the text of a view to become expected, and returns what it shows then. */
    static String awaitText(View view, String expected) throws InterruptedException {
        // The supplier returns a non-null marker only while the text matches, so await keeps
        // polling until then. The text is read again after the wait, so it equals expected unless
        // the view changed in between.
        await(() -> expected.equals(((TextView) view).getText().toString()) ? "" : null);
        return ((TextView) view).getText().toString();
    }

    /**
     * The intent that from started for cls is used to build and fully set up the target activity,
     * so extras passed across screens reach it.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Waits until the list shows rows, and returns how many it holds. */
    static int rows(RecyclerView list, int atLeast) throws InterruptedException {
        // The cast assumes every list passed in uses a BaseQuickAdapter; any other adapter type
        // throws ClassCastException.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() >= atLeast ? "" : null);
        // The wait is on the adapter's data, not on the views. Measuring and laying out in a 1080
        // by 4000 box then makes the RecyclerView create child views, so tests can call getChildAt
        // and performClick on rows. Only rows that fit in that height get views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Returns the full data count, which may exceed atLeast; tests compare it with an exact
        // number.
        return adapter.getData().size();
    }

    static void press(AlertDialog dialog, int which) {
        // idle follows the click, so the work the button triggers has run before the caller makes
        // its assertions.
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void mineTabShowsTheSignedInUsersSummary() throws Exception {
        signIn(server, "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until organization o1 is in the app's static map, before the badge visibility is
        // asserted.
        await(() -> MyApp.mOrganizationMap.get("o1"));
        click(home, R.id.rbMine);
        // The balance text is awaited as the sign that the profile has loaded. The lines after it
        // read their views without waiting.
        assertEquals("200医币", awaitText(home.findViewById(R.id.tvBalance), "200医币"));
        assertEquals("已实名", text(home, R.id.tvPersonalData));
        assertEquals("2条新消息", text(home, R.id.tvMessage));
        assertEquals("李明医生", text(home, R.id.tvNickName));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivOrganization).getVisibility());
    }

    @Test
    public void newUserWithoutLevelOrOrganizationIsUnverifiedAndCannotCreateLives() throws Exception {
        signIn(server, "13700000045");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.rbMine);
        assertEquals("0医币", awaitText(home.findViewById(R.id.tvBalance), "0医币"));
        assertEquals("未认证", text(home, R.id.tvPersonalData));
        // A user with no new messages shows an empty string rather than a zero count.
        assertEquals("", text(home, R.id.tvMessage));
        assertEquals(View.GONE, home.findViewById(R.id.ivOrganization).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivLevel).getVisibility());
        click(home, R.id.llLive);
        // Without verification, tapping the live entry gives a toast instead of opening a screen.
        assertEquals("实名认证以后才可以创建直播哦", toast());
    }

    @Test
    public void workInfoIsCheckedThenSavedWithThePickedHospital() throws Exception {
        signIn(server, "13800000001");
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals("已实名", text(data, R.id.tvRealName));
        click(data, R.id.llWorkInfo);
        WorkInfoActivity work = open(data, WorkInfoActivity.class);
        EditText title = work.findViewById(R.id.etTitle);
        assertEquals("心内科医生", title.getText().toString());
        // A title of a single space is refused, so whitespace-only input counts as empty.
        title.setText(" ");
        click(work, R.id.btnSave);
        assertEquals("请输入您的称谓", title.getError().toString());
        title.setText("心内科主任");

        click(work, R.id.ivHospitalGo);
        // The hospital picker is started for a result. The test builds it from that exact intent
        // and later hands its result back under the same intent.
        Intent pick = shadowOf(work).getNextStartedActivityForResult().intent;
        SelectHospitalActivity select = Robolectric.buildActivity(SelectHospitalActivity.class, pick).setup().get();
        RecyclerView list = select.findViewById(R.id.rvContent);
        // The first page shows ten hospitals. Pressing sure with none picked must give the
        // choose-hospital toast.
        assertEquals(10, rows(list, 10));
        click(select, R.id.btnSure);
        assertEquals("请选择医院", toast());
        EditText search = select.findViewById(R.id.etSearch);
        search.setText("华西");
        // The search runs on the keyboard's search action, not on every keystroke.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getItemCount here counts one item more than getData, so waiting for two items means
        // waiting for one search hit, which rows then confirms.
        await(() -> list.getAdapter().getItemCount() == 2 ? "" : null);
        assertEquals(1, rows(list, 1));
        list.getChildAt(0).performClick();
        click(select, R.id.btnSure);
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between activities that were built separately, so the
        // picker's result code and intent are delivered to the work screen by hand.
        shadowOf(work).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("四川大学华西医院", ((EditText) work.findViewById(R.id.etHospital)).getText().toString());

        click(work, R.id.btnSave);
        // Saving is asynchronous. Once the screen finishes, both the server's user and the user
        // stored locally through SPUtil must hold the new hospital.
        await(() -> work.isFinishing() ? "" : null);
        User saved = serverUser();
        assertEquals("四川大学华西医院", saved.getHospital());
        assertEquals("心内科主任", saved.getTitle());
        assertEquals("四川大学华西医院", SPUtil.getUser().getHospital());
    }

    /** A new user, whose name was never saved on the server, and who has no intro yet. */
    @Test
    public void introOpensEmptyRefusesEmptyTextThenSavesThoughNoNameWasEverSaved() throws Exception {
        signIn(server, "13700000047");
        // Checks the premise: this account's nickname on the server is empty, so saving the intro
        // must not need a saved name.
        assertEquals("", serverUser().getNickName());
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.llIntro);
        IntroActivity intro = open(data, IntroActivity.class);
        EditText text = intro.findViewById(R.id.etIntro);
        assertEquals("", text.getText().toString());
        click(intro, R.id.tvRight);
        assertEquals("请输入您的简介", text.getError().toString());
        text.setText("擅长高血压。");
        click(intro, R.id.tvRight);
        await(() -> intro.isFinishing() ? "" : null);
        assertEquals("擅长高血压。", serverUser().getProfile());
    }

    @Test
    public void bindingAPhoneOfAnotherAccountAsksThenMergesIt() throws Exception {
        signIn(server, "13700000048");
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.llPhone);
        UpdatePhoneActivity phone = open(data, UpdatePhoneActivity.class);
        EditText number = phone.findViewById(R.id.etPhone);
        // A seven-digit number is refused before any code is requested.
        number.setText("1380000");
        click(phone, R.id.tvGetVerify);
        assertEquals("请输入正确的手机号", number.getError().toString());
        number.setText("13800000007");
        click(phone, R.id.tvGetVerify);
        assertEquals("验证码已发送，请注意查收", await(() -> toast()));
        click(phone, R.id.btnSave);
        EditText code = phone.findViewById(R.id.etVerify);
        // An empty code is refused, with the field's hint as the error text.
        assertEquals(code.getHint().toString(), code.getError().toString());
        // lastCode reads the code the server issued for that number.
        code.setText(server.lastCode("13800000007"));
        click(phone, R.id.btnSave);
        // Binding is asynchronous. The merge confirmation appears only after the server reports
        // that the number belongs to another account.
        AlertDialog merge = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("手机已存在，如果绑定此手机号，账户将被合并，是否继续？",
                ((TextView) merge.findViewById(android.R.id.message)).getText().toString());
        press(merge, DialogInterface.BUTTON_POSITIVE);
        assertEquals("绑定手机号成功", await(() -> "绑定手机号成功".equals(toast()) ? toast() : null));
        assertTrue(phone.isFinishing());
        assertEquals("13800000007", SPUtil.getUser().getMobilePhone());
        User merged = serverUser();
        assertEquals(5, merged.getBalance()); // the other account's wallet came along
        // The merged account also carries the other account's points.
        assertEquals(30, merged.getPointAvailable());
    }

    @Test
    public void realNameUploadsFivePhotosAndIsReviewedSoLivesOpen() throws Exception {
        signIn(server, "13700000049");
        // Cleared again just before the camera flow, so no FileProvider root cached earlier is
        // reused for this test's cache dir.
        forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted in advance, so picking the camera leads
        // straight to a capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.llRealName);
        RealNameActivity form = open(data, RealNameActivity.class);
        // the server's copy of the user replaces the one handed in, and commit sends and stores it; nothing shows it
        await(() -> ReflectionHelpers.getField(form, "mUser") != form.getIntent().getSerializableExtra("user") ? form : null);
        EditText name = form.findViewById(R.id.etName), id = form.findViewById(R.id.etIdCard);
        // A one-character name is refused.
        name.setText("王");
        click(form, R.id.btnCommit);
        assertEquals("请输入真实姓名", name.getError().toString());
        name.setText("王小明");
        // Both ID numbers have the same length and form, yet the one ending in 1 is refused and
        // the one ending in 2 accepted. So the check looks at more than length.
        id.setText("110101198001011231");
        click(form, R.id.btnCommit);
        assertEquals("请输入身份证号", id.getError().toString());
        id.setText("110101198001011232");
        click(form, R.id.btnCommit);
        // With valid text but no photos, commit asks for the documents by toast.
        assertEquals("请上传必须的证件信息", toast());

        // slots and shown run in parallel: tapping slots[i] must end with an image in shown[i],
        // and photos[i] keeps the bytes meant for that slot.
        int[] slots = {R.id.rlIdentityPositive, R.id.rlIdentityNegative, R.id.rlIdentityAll, R.id.rlNormalPositive, R.id.rlNormalNegative};
        int[] shown = {R.id.ivIdentityPositive, R.id.ivIdentityNegative, R.id.ivIdentityAll, R.id.ivNormalPositive, R.id.ivNormalNegative};
        byte[][] photos = new byte[5][];
        for (int i = 0; i < slots.length; i++) {
            click(form, slots[i]);
            // Picking the camera in the source dialog starts a capture intent. Its EXTRA_OUTPUT
            // URI names the file the test then writes.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
            Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
            Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // No camera runs, so the test writes the capture into the cache dir under the URI's
            // last path segment. Only the cropped output is compared later, so three bytes are
            // enough.
            Files.write(new File(AppUtil.getCacheDir(), shot.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            // An OK capture result must make the form start a crop intent next.
            Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
            Bitmap cropped = Bitmap.createBitmap(48, 30, Bitmap.Config.ARGB_8888);
            // Each slot gets a different fill colour, so the five JPEGs differ and a swapped order
            // would fail the byte comparison at the end.
            cropped.eraseColor(0xff204080 + i * 0x201000);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            photos[i] = jpeg.toByteArray();
            // The crop output path gets the expected JPEG bytes before the OK result is delivered.
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photos[i]);
            shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
            ImageView slot = form.findViewById(shown[i]);
            // Polls getDrawable, because the image may load into the slot asynchronously.
            assertNotNull("photo " + i + " shows in its slot", await(slot::getDrawable));
        }
        cancelledCrop(form, R.id.rlNormalNegative); // a second pick whose crop is cancelled keeps the first
        click(form, R.id.btnCommit);
        AlertDialog sent = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("身份信息已提交, 请耐心等待审核结果！", ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        press(sent, DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // The stored user lists the five uploaded image keys joined by semicolons, in slot order.
        String[] images = SPUtil.getUser().getIdCardImages().split(";");
        assertEquals(5, images.length);
        for (int i = 0; i < 5; i++) {
            // Each key is cut from its user/ prefix onward and resolved under cos.dir. The stored
            // object must match the bytes written for that slot exactly.
            assertArrayEquals(photos[i], Files.readAllBytes(new File(System.getProperty("cos.dir"), images[i].substring(images[i].indexOf("user/"))).toPath()));
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.rbMine);
        // Once the user is verified, the live entry opens MyLiveActivity instead of giving the
        // toast.
        awaitText(home.findViewById(R.id.tvPersonalData), "已实名");
        click(home, R.id.llLive);
        assertEquals(MyLiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedRealNameComesBackFilledAndIsSentAgainWithItsPhotos() throws Exception {
        signIn(server, "13800000008");
        RealNameActivity.goActivity(Robolectric.buildActivity(Activity.class).setup().get(), SPUtil.getUser());
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class,
                new Intent().putExtra("user", SPUtil.getUser())).setup().get();
        TextView reason = form.findViewById(R.id.tvFailedReason);
        // A refused review brings the reason and the earlier ID number back into the form.
        assertEquals("* 认证失败，原因：证件照片不清晰。", awaitText(reason, "* 认证失败，原因：证件照片不清晰。"));
        assertEquals("110101198001011232", text(form, R.id.etIdCard));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.rlIdentityPositive); // a photo whose crop is cancelled leaves the slot as it was
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        // Camera OK followed by a cancelled crop leaves the slot holding the photo loaded from the
        // server, so the commit below still has all five.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(form, R.id.btnCommit);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? "" : null);
        // The keys sent on resubmission are exactly the account's existing ones, so the earlier
        // photos were kept as they were.
        assertEquals("user/u8-1.jpg;user/u8-2.jpg;user/u8-3.jpg;user/u8-4.jpg;user/u8-5.jpg", serverUser().getIdCardImages());
        RealNameActivity.goActivity(form, SPUtil.getUser());
        // After resubmission the user is pending review, and goActivity answers with the in-review
        // toast.
        assertEquals("实名认证中，请耐心等待", toast());
    }

    @Test
    public void realNameWithoutAPhoneBindsAFreeNumberFirstWithoutAsking() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Signs in through the WeChat button rather than a phone, so the account has no number.
        // The wait lasts until a token is stored.
        click(signIn, R.id.tvWeChat);
        await(SPUtil::getUserToken);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.llRealName);
        // Tapping real name without a phone shows a dialog, and confirming it leads to the phone
        // screen.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        UpdatePhoneActivity phone = open(data, UpdatePhoneActivity.class);
        ((EditText) phone.findViewById(R.id.etPhone)).setText("13700000148");
        click(phone, R.id.tvGetVerify);
        ((EditText) phone.findViewById(R.id.etVerify)).setText(await(() -> server.lastCode("13700000148")));
        // Counts the alert dialogs before saving, so the test can show that binding a number no
        // account uses brings up no merge prompt.
        long alerts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
        click(phone, R.id.btnSave);
        assertEquals("绑定手机号成功", await(() -> "绑定手机号成功".equals(toast()) ? toast() : null));
        assertEquals(alerts, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertEquals("13700000148", serverUser().getMobilePhone());
        click(data, R.id.llRealName);
        // Once a phone is bound, the real-name row opens the form directly.
        open(data, RealNameActivity.class);
    }
}
