/*
 * Covers topics (the topic detail opened from a banner, the topic tab and its search, the
 * multi-pick topic picker with its add-topic screen, a keyword's lives and videos), the share
 * board, and QR scanning. It reuses ExpertsAndPeopleTest's helpers and, like that class, gets a
 * fresh AppServer signed in before each test. Fragments are shown by replacing the home screen's
 * flContent. The scan tests draw a QR code with ZXing into a PNG and point the scan.image system
 * property at it. They then build CaptureActivity from the intent ScanUtil started and pass its
 * result intent back into ScanUtil.scanResult. tearDown clears scan.image so a picture set in one
 * test is never read by the next.
 */
package com.fentano.doctorsay.activity;

import static com.fentano.doctorsay.ServerCalls.addVideos;
import static com.fentano.doctorsay.ServerCalls.cancelledCrop;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.activity.ExpertsAndPeopleTest.data;
import static com.fentano.doctorsay.activity.ExpertsAndPeopleTest.row;
import static com.fentano.doctorsay.activity.ExpertsAndPeopleTest.settle;
import static com.fentano.doctorsay.activity.ExpertsAndPeopleTest.text;
import static com.fentano.doctorsay.activity.ExpertsAndPeopleTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.mine.InviteFriendsActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.talk.AddTalkActivity;
import com.fentano.doctorsay.activity.talk.SearchTalkActivity;
import com.fentano.doctorsay.activity.talk.SelectTalkActivity;
import com.fentano.doctorsay.activity.talk.TalkDetailActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.fragment.start.TalkFragment;
import com.fentano.doctorsay.fragment.talk.TalkLiveFragment;
import com.fentano.doctorsay.fragment.talk.TalkVideoFragment;
import com.fentano.doctorsay.threelibrary.ScanUtil;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import appserver.AppServer;

/**
 * The topic, share and scan jobs on the app's own screens, signed in as
 * u1, against the server replacement. Screens the app never opens are opened by their goActivity,
 * fragments it never creates are shown in the home screen's content area, as its tabs are.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsShareScanTest {
    /**
     * Set by setUp before every test and stopped in tearDown; aTopicKeywordsLivesAndVideos also
     * stops it early to force a failed page.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
        freshCos();
        signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        settle();
        // A picture left in this system property would be picked up by a later test's scanner.
        System.clearProperty("scan.image");
        server.stop();
    }

    /**
     * Treats the rows as LiveVideo, for order-sensitive title checks.
     */
    private static List<String> titles(RecyclerView rv) {
        return ExpertsAndPeopleTest.<LiveVideo>data(rv).stream().map(LiveVideo::getTitle).collect(Collectors.toList());
    }

    /**
     * Treats the rows as Talk, for order-sensitive keyword checks.
     */
    private static List<String> keywords(RecyclerView rv) {
        return ExpertsAndPeopleTest.<Talk>data(rv).stream().map(Talk::getKeyword).collect(Collectors.toList());
    }

    private static View show(HomeActivity home, Fragment fragment) {
        // commitNow attaches the fragment at once, so getView is not null when it returns.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void topicFromTheBannerShowsItsLivesThenVideos() throws Exception {
        Banner banner = new Gson().fromJson("{\"type\": 2, \"itemType\": 3, \"itemId\": \"k1\"}", Banner.class);
        // With this banner in its intent, HomeActivity starts TalkDetailActivity; the test builds
        // that screen from the intent home started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("banner", banner)).setup().get();
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class,
                started(home, TalkDetailActivity.class)).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rvContent);
        // Three rows: the topic's lives come first, then its videos, as the row labels checked
        // below show.
        until(() -> data(rv).size() == 3);
        assertEquals("高血压", text(detail, R.id.tvKeyword));
        assertEquals("血压管理的经验与困惑", text(detail, R.id.tvDesc));
        assertEquals(Arrays.asList("高血压用药答疑", "高血压病例讨论", "高血压的规范化管理"), titles(rv));
        assertEquals("直播间", text(row(rv, 0), R.id.tvTop));
        assertEquals("视频回放", text(row(rv, 2), R.id.tvTop));
        row(rv, 2).performClick();
        assertEquals("v1", started(detail, VideoIntroActivity.class).getStringExtra("id"));
    }

    @Test
    public void topicTabListsTopicsAndSearchesThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = show(home, TalkFragment.newFragment());
        RecyclerView rv = tab.findViewById(R.id.rvContent);
        // Waits for the banner header too, because row offsets by the header count; before the
        // header is added, row(rv, 1) would reach a different topic.
        until(() -> data(rv).size() == 7 && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() == 1); // the banners
        assertEquals("话题", text(tab, R.id.tvTopTitle));
        // Data index 1, the second topic, which is k2.
        assertEquals("肺癌", text(row(rv, 1), R.id.tvKeyword));
        row(rv, 1).performClick();
        assertEquals("k2", started(home, TalkDetailActivity.class).getStringExtra("talkId"));

        tab.findViewById(R.id.ivRight).performClick();
        SearchTalkActivity search = Robolectric.buildActivity(SearchTalkActivity.class,
                started(home, SearchTalkActivity.class)).setup().get();
        RecyclerView found = search.findViewById(R.id.rvContent);
        // The search screen lists all seven topics before any keyword is entered.
        until(() -> data(found).size() == 7);
        EditText et = search.findViewById(R.id.etSearch);
        // The trailing space still matches the same two topics.
        et.setText("术后 ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> keywords(found).equals(Arrays.asList("康复", "护理")));
        et.setText("眼科");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> data(found).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedTopicsGoBackAndANewTopicWithItsImageJoinsThePicker() throws Exception {
        // A bare Activity as caller, so the request code the picker is started with can be read
        // back.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTalkActivity.goActivity(caller, 2);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        shadowOf(caller).getNextStartedActivity(); // the same start, taken off the list
        // The controller is kept so the picker can later be paused and resumed, like a return from
        // AddTalkActivity.
        ActivityController<SelectTalkActivity> controller = Robolectric.buildActivity(SelectTalkActivity.class, asked.intent).setup();
        SelectTalkActivity picker = controller.get();
        RecyclerView rv = picker.findViewById(R.id.rvContent);
        until(() -> data(rv).size() == 7);

        // Confirming with nothing picked shows a toast and leaves the picker open.
        picker.findViewById(R.id.btnSure).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("请选择话题"));
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.btnAddTalk).performClick();
        AddTalkActivity add = Robolectric.buildActivity(AddTalkActivity.class, started(picker, AddTalkActivity.class)).setup().get();
        EditText name = add.findViewById(R.id.etName);
        EditText intro = add.findViewById(R.id.etIntro);
        name.setText("糖尿病");
        intro.setText("血糖控制与并发症");
        // Name and intro are set, but with no image the save is refused.
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.showedToast("请添加图片"));
        settle();
        cancelledCrop(add, R.id.rlImage); // a picture whose crop is cancelled is none
        settle();
        // Reset so that the next showedToast proves a new refusal and not the one from the first
        // save.
        ShadowToast.reset();
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.showedToast("请添加图片"));
        settle();
        // The image path: rlImage opens a dialog, tvPicture asks for a gallery result, the
        // returned file URI starts a crop, and the crop's EXTRA_OUTPUT file becomes the image.
        add.findViewById(R.id.rlImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicture).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // Writes known bytes where the crop was told to put its output, so the uploaded copy can
        // be compared with them later.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{7, 8, 9});
        // The crop's result carries no data; the add screen works from the output path in its own
        // crop intent.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        cancelledCrop(add, R.id.rlImage); // a second pick whose crop is cancelled keeps the first
        // An intro of a single space counts as empty: the save puts the field's hint on it as its
        // error.
        intro.setText(" ");
        settle();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(intro.getHint().toString(), intro.getError().toString());
        intro.setText("血糖控制与并发症");
        settle();
        add.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the server accepts the topic.
        until(add::isFinishing);
        assertTrue(ShadowToast.showedToast("话题添加成功"));

        // Pausing and resuming the picker makes it load again, and the new topic comes first in
        // the eight rows.
        controller.pause().resume(); // back on the picker
        until(() -> data(rv).size() == 8);
        Talk added = (Talk) data(rv).get(0);
        assertEquals("糖尿病", added.getKeyword());
        // The image address is cut from talk/ onward and resolved under the cos.dir system
        // property; that file must hold the three bytes written as the crop output.
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(new File(System.getProperty("cos.dir"),
                added.getImage().substring(added.getImage().indexOf("talk/"))).toPath()));

        // Picks the new topic and data index 2, then checks that the second pick's mark is shown.
        row(rv, 0).performClick();
        row(rv, 2).performClick();
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.ivSelect).getVisibility());
        picker.findViewById(R.id.btnSure).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen topics come back under talkList; they are sorted before comparing, so the
        // order they come back in doesn't matter.
        List<Talk> picked = (List<Talk>) shadowOf(picker).getResultIntent().getSerializableExtra("talkList");
        assertEquals(Arrays.asList("糖尿病", "肺癌"), picked.stream().map(Talk::getKeyword).sorted().collect(Collectors.toList()));
    }

    @Test
    public void aSeventhTopicIsRefusedAndATapUnpicks() throws Exception {
        // Built without a caller; the list and the selection limit work the same way.
        SelectTalkActivity picker = Robolectric.buildActivity(SelectTalkActivity.class).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rvContent);
        until(() -> data(rv).size() == 7);
        // Tapping all seven: the first six are picked and the seventh is refused with the limit
        // toast, so its mark stays invisible.
        for (int i = 0; i < 7; i++) row(rv, i).performClick();
        assertTrue(ShadowToast.showedToast("最多只能选择6个！"));
        assertEquals(View.INVISIBLE, row(rv, 6).findViewById(R.id.ivSelect).getVisibility());
        // Unpicking row 0 frees a slot, so row 6 can now be picked.
        row(rv, 0).performClick();
        row(rv, 6).performClick();
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 6).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void aTopicKeywordsLivesAndVideos() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView lives = show(home, TalkLiveFragment.newFragment("治疗")).findViewById(R.id.rvContent);
        // Of the lives matching the keyword, the one that has ended is left out; the others are
        // listed in the order given here.
        until(() -> data(lives).size() == 3); // on air and coming: the ended one is left out
        assertEquals(Arrays.asList("房颤抗凝治疗专题", "肺癌靶向治疗进展", "骨质疏松性骨折的预防"), titles(lives));
        row(lives, 0).performClick();
        // A live row passes its id as the liveId extra.
        assertEquals("l3", started(home, LiveIntroActivity.class).getStringExtra("liveId"));

        RecyclerView videos = show(home, TalkVideoFragment.newFragment("治疗")).findViewById(R.id.rvContent);
        until(() -> data(videos).size() == 2);
        assertEquals(Arrays.asList("慢性心力衰竭的药物治疗", "腰椎间盘突出症的保守治疗"), titles(videos));
        row(videos, 1).performClick();
        // A video row passes its id as the id extra.
        assertEquals("v6", started(home, VideoIntroActivity.class).getStringExtra("id"));

        // 21 videos hold 全科医学, pages hold 20: a failed second page says so on the load-more row
        addVideos(server, 21);
        RecyclerView lectures = show(home, TalkVideoFragment.newFragment("全科医学")).findViewById(R.id.rvContent);
        until(() -> data(lectures).size() == 20);
        // Stopping the server after page one makes the next page request fail.
        server.stop();
        // Position 20 is the load-more row after the 20 loaded videos; scrolling to it asks for
        // the next page.
        lectures.scrollToPosition(20);
        until(() -> ShadowToast.showedToast(home.getString(R.string.connection_exception)));
        // Once the page fails, the load-more row itself shows the retry text.
        assertEquals("加载失败，请点我重试", ((TextView) row(lectures, 20)).getText().toString());
    }

    private static String shareTitle(Activity activity) {
        // The share button opens an AlertDialog listing three targets. Tapping the first one
        // closes it, and the dialog's title is the title of what is being shared.
        activity.findViewById(R.id.ivRight).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertArrayEquals(new String[]{"WEIXIN", "WEIXIN_CIRCLE", "QQ"},
                Arrays.stream(shadowOf(board).getItems()).map(String::valueOf).toArray());
        shadowOf(board).clickOnItem(0);
        assertFalse(board.isShowing());
        return String.valueOf(shadowOf(board).getTitle());
    }

    @Test
    public void shareOpensTheBoardForAVideoALiveATopicAndAnInvitation() throws Exception {
        VideoIntroActivity video = Robolectric.buildActivity(VideoIntroActivity.class, new Intent().putExtra("id", "v3")).setup().get();
        until(() -> text(video, R.id.tvNameTitle).startsWith("王建国"));
        assertEquals("肺癌早期筛查与诊断", shareTitle(video));
        LiveIntroActivity live = Robolectric.buildActivity(LiveIntroActivity.class, new Intent().putExtra("liveId", "l1")).setup().get();
        until(() -> !text(live, R.id.tvTitle).isEmpty());
        assertEquals("肺癌靶向治疗进展", shareTitle(live));
        TalkDetailActivity talk = Robolectric.buildActivity(TalkDetailActivity.class, new Intent().putExtra("talkId", "k2")).setup().get();
        until(() -> !text(talk, R.id.tvKeyword).isEmpty());
        assertEquals("肺癌", shareTitle(talk));

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // Waits for the invite code before sharing, so the invitation has loaded.
        until(() -> text(invite, R.id.tvInviteCode).contains("LM2026"));
        invite.findViewById(R.id.btnShare).performClick();
        // The invitation's share board uses a fixed title rather than a loaded one.
        assertEquals("“友医说医”推荐赢好礼", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void shareWaitsForTheDetail() throws Exception {
        TalkDetailActivity talk = Robolectric.buildActivity(TalkDetailActivity.class, new Intent().putExtra("talkId", "k404")).setup().get();
        // k404 has no detail; the only answer is a toast.
        until(() -> ShadowToast.shownToastCount() > 0); // the server's answer
        talk.findViewById(R.id.ivRight).performClick();
        // With no detail loaded, the share button opens no board at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A picture of a QR code holding text, as a phone's camera would see it. */
    private static File picture(String text) throws Exception {
        // 240 by 240 pixels: QR modules are drawn black and the rest white. A null text gives an
        // empty BitMatrix, so the picture is all white and holds no code.
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // The UTF-8 character-set hint lets non-ASCII text round-trip through the code.
        BitMatrix code = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("scan", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens the scanner from caller as the app does and hands its answer back through ScanUtil. */
    private static Intent scan(Activity caller, String text) throws Exception {
        // The property is only set when there is text, so a caller may set a code-less picture
        // beforehand or clear the property, as scanGivesABeanOrFailsWithItsToast does.
        if (text != null) System.setProperty("scan.image", picture(text).getPath());
        ScanUtil.scanStart(caller);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        // ScanUtil starts the scanner with request code 1003, which the result is matched against.
        assertEquals(1003, asked.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
        // The scanner decodes during setup and finishes at once, so its result intent is already
        // set.
        assertTrue(scanner.isFinishing());
        return shadowOf(scanner).getResultIntent();
    }

    /**
     * Records every callback in order, with onFail adding the marker failed, so a test checks both
     * which outcome came and how many came.
     */
    private static class Got<T> implements ScanUtil.OnScanResultListener<T> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            got.add(data);
        }

        @Override
        public void onFail() {
            got.add("failed");
        }
    }

    @Test
    public void scanHandsBackTheCodeInThePicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Got<String> got = new Got<>();
        // The decoded text comes back exactly as encoded, double slash and query included.
        ScanUtil.scanResult(caller, scan(caller, "https://www.share-site.example//play.html?type=v&id=v3"), got);
        assertEquals(Arrays.asList("https://www.share-site.example//play.html?type=v&id=v3"), got.got);
    }

    @Test
    public void scanGivesABeanOrFailsWithItsToast() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Got<User> bean = new Got<>();
        // The decoded text is parsed as JSON into a User.
        ScanUtil.scanResult(caller, User.class, scan(caller, "{\"id\":\"u2\",\"nickName\":\"王建国\"}"), bean);
        assertEquals("王建国", ((User) bean.got.get(0)).getNickName());

        Got<User> notJson = new Got<>();
        // Truncated JSON can't be parsed, so onFail is called and the please_scan_real_code_2
        // toast is shown.
        ScanUtil.scanResult(caller, User.class, scan(caller, "{\"id\":"), notJson);
        assertEquals(Arrays.asList("failed"), notJson.got);
        assertTrue(ShadowToast.showedToast(caller.getString(R.string.please_scan_real_code_2)));

        Got<String> noCode = new Got<>();
        // First a picture with no code in it, then no picture at all once the property is cleared;
        // each scan calls onFail, and the code_2_scan_error toast is shown.
        System.setProperty("scan.image", picture(null).getPath());
        ScanUtil.scanResult(caller, scan(caller, null), noCode);
        System.clearProperty("scan.image");
        ScanUtil.scanResult(caller, scan(caller, null), noCode);
        assertEquals(Arrays.asList("failed", "failed"), noCode.got);
        assertTrue(ShadowToast.showedToast(caller.getString(R.string.code_2_scan_error)));
    }
}
