/*
 * Drives a doctor's own live screens (their upcoming and past lives, lives they enrolled in, and
 * creating, copying and editing a live) through the real activities under Robolectric. Each test
 * signs an account in against a freshly started app server and an emptied object store, taps
 * through the screens, and then reads the result back over HttpManager or from the store's
 * directory. The helpers fromMine, click, create, startNextYear and pickerOk reproduce the tap
 * sequences the tests share, and each of them waits for the main looper around its taps. Row
 * lookup and text collection come from LiveJobsTest.
 */
package com.fentano.doctorsay.activity.live;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.cancelledCrop;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.idle;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.loaded;
import static com.fentano.doctorsay.ServerCalls.open;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.toast;
import static com.fentano.doctorsay.activity.live.LiveJobsTest.all;
import static com.fentano.doctorsay.activity.live.LiveJobsTest.inRow;
import static com.fentano.doctorsay.activity.live.LiveJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * The host's live jobs and the lives one took part in, on the app's own screens
 * against the server replacement and the COS replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LiveHostJobsTest {
    private AppServer server;

    /**
     * The store is emptied before the server starts, so each test sees only what the server seeds
     * and nothing a previous test uploaded.
     */
    @Before
    public void setUp() throws Exception {
        freshCos();
        server = startAfresh();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a new one from scratch.
        server.stop();
    }

    /**
     * Opens the home screen and waits for it to load before each tap. The mine tab is clicked only
     * after the first load and the item only after the second, so the tab has its data when it is
     * shown. The intent the home screen started is then opened as the requested activity.
     */
    private static <T extends Activity> T fromMine(int item, Class<T> cls) throws InterruptedException {
        HomeActivity home = open(HomeActivity.class, new Intent());
        loaded(home); // the home page's organizations, which the mine tab shows
        click(home, R.id.rbMine);
        loaded(home); // the user's profile, which the mine tab stores
        click(home, item);
        return open(cls, started(home, cls));
    }

    private static List<String> titles(Activity a) {
        idle();
        return texts(a, R.id.tvTitle);
    }

    /**
     * Reads the signed-in user's lives straight from HttpManager, bypassing the screens, so
     * assertions can check what the server stored. The first argument is 0, and the callback
     * result is cast to a TotalList of lives.
     */
    private static List<LiveVideo> myLives(int type) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getMyLive(0, type, into(got));
        // got stays empty until the callback fills it, and the result is read only after that.
        return ((TotalList<LiveVideo>) await(got::get)).getObjects();
    }

    /** Taps as a person does: ButterKnife takes one click a frame. */
    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Each create attempt opens a dialog, and the tvPublic choice is what actually submits. The
     * final idle lets the resulting toast or field error appear before the caller checks it.
     */
    private static void create(CreateLiveActivity create) {
        click(create, R.id.btnCreate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPublic).performClick();
        idle();
    }

    /** Picks a start a year from the one the picker shows. */
    private static void startNextYear(CreateLiveActivity create) {
        // Only the NumberPicker described as the year column is changed, raising it by one.
        // Pressing the dialog's confirm button then writes the start back to the form.
        click(create, R.id.llBegin);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (View v : all(picker.getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof NumberPicker && "年".contentEquals(v.getContentDescription())) {
                ((NumberPicker) v).setValue(((NumberPicker) v).getValue() + 1);
            }
        }
        pickerOk(picker);
    }

    /**
     * Clicks every button in the dialog whose label is the confirm text, found among views without
     * an id. It is public so other test classes can confirm date pickers the same way.
     */
    public static void pickerOk(Dialog picker) {
        for (View v : all(picker.getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) v.performClick();
        }
        idle();
    }

    @Test
    public void myLivesAreForRealNameUsersInUpcomingAndPastTabs() throws Exception {
        signIn(server, "13800000007");
        HomeActivity home = open(HomeActivity.class, new Intent());
        loaded(home);
        click(home, R.id.rbMine);
        loaded(home);
        // This first account is refused with a toast instead of reaching the live list.
        click(home, R.id.llLive);
        assertEquals("实名认证以后才可以创建直播哦", toast());

        signIn(server, "13800000001");
        MyLiveActivity mine = fromMine(R.id.llLive, MyLiveActivity.class);
        // The lambda returns null until at least two titles show, so the list is checked only once
        // it has loaded. The upcoming tab must hold these two lives but not the past one checked
        // next.
        assertTrue(await(() -> titles(mine).size() >= 2 ? titles(mine) : null).containsAll(Arrays.asList("心力衰竭的规范化管理", "心电图判读实战")));
        assertFalse(titles(mine).contains("晕厥的鉴别诊断"));
        // Rows in the upcoming tab show no copy button.
        assertTrue(texts(mine, R.id.tvCopy).isEmpty());
        TabLayout tabs = mine.findViewById(R.id.tabLayout);
        // Tab 1 holds the past lives. The wait below holds until a past title appears.
        tabs.getTabAt(1).select();
        assertTrue(await(() -> titles(mine).contains("晕厥的鉴别诊断") ? titles(mine) : null).contains("高血压病例讨论"));
        assertFalse(titles(mine).contains("心电图判读实战"));
        // Every shown past row carries a copy button, so the two counts match.
        assertEquals(titles(mine).size(), texts(mine, R.id.tvCopy).size());

        // Passing tvTitle as the wanted id returns the title view itself. The loop then climbs to
        // the RecyclerView's direct child, which is the row that receives the click.
        View row = inRow(mine, R.id.tvTitle, "晕厥的鉴别诊断", R.id.tvTitle);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // A row click opens that live's intro with its id as the liveId extra.
        assertEquals("l11", started(mine, LiveIntroActivity.class).getStringExtra("liveId"));
    }

    @Test
    public void livesTakenPartInListEnrolledOnes() throws Exception {
        signIn(server, "13800000001");
        PartakeLiveActivity partake = fromMine(R.id.llPartakeLive, PartakeLiveActivity.class);
        assertTrue(await(() -> titles(partake).size() >= 2 ? titles(partake) : null)
                .containsAll(Arrays.asList("骨质疏松性骨折的预防", "乳腺癌综合治疗回顾")));
        // inRow throws an AssertionError if this row has no tvAlert, so the call alone is the
        // check.
        inRow(partake, R.id.tvTitle, "乳腺癌综合治疗回顾", R.id.tvAlert);
        assertTrue(texts(partake, R.id.tvStartTime).contains("直播结束"));
    }

    @Test
    public void aNewLiveIsCheckedThenCreatedWithCoverAndAttachment() throws Exception {
        signIn(server, "13800000001");
        MyLiveActivity mine = open(MyLiveActivity.class, new Intent());
        click(mine, R.id.btnCreate);
        CreateLiveActivity create = open(CreateLiveActivity.class, started(mine, CreateLiveActivity.class));
        ShadowActivity shadow = shadowOf(create);
        // With nothing filled in, the missing cover is the first thing reported.
        create(create);
        assertEquals("请添加封面图", toast());

        // cover: a picture from the album, cropped
        click(create, R.id.rlCover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicture).performClick();
        // Picking an album picture starts an activity for result. The test answers it with a temp
        // file holding a few bytes.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        File picture = File.createTempFile("album", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Returning the album result makes the screen ask for a crop next.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // No crop app runs, so the test writes the picture to the path the screen named in
        // EXTRA_OUTPUT and reports success itself.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), Files.readAllBytes(picture.toPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        cancelledCrop(create, R.id.rlCover); // a second pick whose crop is cancelled keeps the first

        // The cover now passes, so the empty title is the next field to get an error.
        create(create);
        EditText title = create.findViewById(R.id.etTitle);
        assertNotNull(title.getError());
        title.setText("房颤消融术后随访");
        ((EditText) create.findViewById(R.id.etKeyword)).setText("房颤");
        EditText price = create.findViewById(R.id.etPrice);
        // 9999999999 is above Integer.MAX_VALUE (2147483647).
        price.setText("9999999999");
        click(create, R.id.llBegin);
        // Confirming the picker without changing it leaves a start that is not later than now, so
        // the time check fails before the price is looked at.
        pickerOk(ShadowDialog.getLatestDialog());
        create(create);
        assertEquals("开始时间必须晚于当前时间", toast());
        // Once the start is a year ahead, the oversized price is the error reported.
        startNextYear(create);
        create(create);
        assertEquals(price.getHint().toString(), price.getError().toString()); // more than an int holds
        price.setText("15");

        // intro and attachment
        click(create, R.id.llIntro);
        ShadowActivity.IntentForResult setIntro = shadow.getNextStartedActivityForResult();
        AddIntroActivity intro = open(AddIntroActivity.class, setIntro.intent);
        ((EditText) intro.findViewById(R.id.etIntro)).setText("术后抗凝与复发的管理。");
        File wrong = File.createTempFile("notes", ".txt");
        File pdf = File.createTempFile("slides", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 slides".getBytes());
        // The .txt file is picked first and the .pdf second. Only the pdf's name ends up shown, so
        // the text file was not kept as the attachment.
        for (File f : new File[]{wrong, pdf}) {
            click(intro, R.id.tvUpload);
            ShadowActivity.IntentForResult pick = shadowOf(intro).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(intro).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        assertEquals(pdf.getName(), ((TextView) intro.findViewById(R.id.tvFileName)).getText().toString());
        click(intro, R.id.tvRight);
        assertTrue(intro.isFinishing());
        // The test hands the intro screen's result intent back to the create screen itself, as the
        // answer to the request made at the intro tap.
        shadow.receiveResult(setIntro.intent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("已设置", ((TextView) create.findViewById(R.id.tvIntro)).getText().toString());

        create(create);
        // Waits until the create screen finishes, then reads the toast shown on success.
        assertEquals("创建成功", await(() -> create.isFinishing() ? toast() : null));
        LiveVideo made = null;
        // The created live is found by title among the upcoming list; if titles repeat, the last
        // match wins.
        for (LiveVideo l : myLives(4)) if ("房颤消融术后随访".equals(l.getTitle())) made = l;
        assertNotNull(made);
        assertEquals(15, made.getPrice());
        assertEquals("房颤", made.getDisease());
        assertEquals("术后抗凝与复发的管理。", made.getDescription());
        // 300L keeps the product in long: 300 × 24 × 3600 × 1000 = 25,920,000,000 ms, which
        // overflows an int. A start a year ahead must lie at least that far in the future.
        assertTrue(made.getStartAt() > System.currentTimeMillis() + 300L * 24 * 3600 * 1000);
        // cos.dir names the store's directory on disk. The live's attachment and cover keys are
        // paths under it, so the uploaded pdf must come back byte for byte and a cover file must
        // exist.
        String cos = System.getProperty("cos.dir");
        assertTrue(Arrays.equals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(new File(cos, made.getAttachment()).toPath())));
        assertTrue(new File(cos, made.getCover()).isFile());
    }

    @Test
    public void aLocationIsSentWithDotsWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator, so a value built with the
        // default locale would differ from the expected dotted pair.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("39.900000,116.400000", LiveVideo.createLiveMap(false, null, "c", "t", null, null,
                    39.9, 116.4, "北京", 0, 0, null, null, false).get("laglon"));
        } finally {
            // The default locale is restored in finally so later tests in the same JVM keep it.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aCopyIsANewLiveAndAnEditChangesTheSameOne() throws Exception {
        signIn(server, "13800000001");
        // Counts are taken before copying, so the copy can be shown to add exactly one upcoming
        // live and leave the past count unchanged.
        int upcoming = myLives(4).size(), past = myLives(2).size();
        MyLiveActivity mine = open(MyLiveActivity.class, new Intent());
        loaded(mine); // the 预告 list's loading dialog covers the tabs till it comes
        ((TabLayout) mine.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> titles(mine).contains("晕厥的鉴别诊断") ? true : null);
        // Copying a past live prefills its fields. Its old start is in the past, so a start a year
        // ahead is picked before creating.
        inRow(mine, R.id.tvTitle, "晕厥的鉴别诊断", R.id.tvCopy).performClick();
        Intent copyIntent = started(mine, CreateLiveActivity.class);
        assertTrue(copyIntent.getBooleanExtra("copy", false));
        CreateLiveActivity copy = open(CreateLiveActivity.class, copyIntent);
        assertEquals("晕厥的鉴别诊断", ((EditText) copy.findViewById(R.id.etTitle)).getText().toString());
        startNextYear(copy);
        create(copy);
        assertEquals("创建成功", await(() -> copy.isFinishing() ? toast() : null));
        List<String> titles = new ArrayList<>();
        for (LiveVideo l : myLives(4)) titles.add(l.getTitle());
        // The title list goes in the failure message to show what the server holds.
        assertEquals(titles.toString(), upcoming + 1, titles.size());
        assertTrue(titles.contains("晕厥的鉴别诊断"));
        assertEquals(past, myLives(2).size());

        LiveIntroActivity introOfOwn = open(LiveIntroActivity.class, new Intent().putExtra("liveId", "l6"));
        // The enter button turns into the edit label once the owner's live has loaded, and only
        // then does the tap start an edit.
        await(() -> "编辑直播".contentEquals(((TextView) introOfOwn.findViewById(R.id.btnEnter)).getText()) ? true : null);
        click(introOfOwn, R.id.btnEnter);
        Intent editIntent = started(introOfOwn, CreateLiveActivity.class);
        // The default here is true, so the edit intent must carry copy=false explicitly.
        assertFalse(editIntent.getBooleanExtra("copy", true));
        CreateLiveActivity edit = open(CreateLiveActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.etTitle)).setText("心电图判读实战（二）");
        // The stored cover key is read before editing, so it can be compared after a cancelled
        // re-crop.
        String cover = LiveJobsTest.live("l6").getCover();
        cancelledCrop(edit, R.id.rlCover); // a picture whose crop is cancelled keeps the stored cover
        create(edit);
        assertEquals("创建成功", await(() -> edit.isFinishing() ? toast() : null));
        assertEquals("心电图判读实战（二）", LiveJobsTest.live("l6").getTitle());
        assertEquals(cover, LiveJobsTest.live("l6").getCover());
        // Editing changed l6 in place, so the upcoming count stays at the one added by the copy.
        assertEquals(upcoming + 1, myLives(4).size());
    }
}
