/*
 * Drives a viewer's live screens (the day-grouped live list, the monthly theme calendar, a live's
 * intro with enrolment, attachment download, paying and entering a room) through the real
 * activities under Robolectric. Each test starts a fresh app server and an emptied object store,
 * signs in when needed, taps views found by id or text, and confirms results through HttpManager
 * reads, the toasts shown and the intents started. The static helpers all, texts, inRow, fromHome,
 * live and intro find views and open screens, and LiveHostJobsTest uses them too.
 * dayGroupsAndStartStatesOfALive and aLocationIsSent-style checks call MyUtil directly without any
 * server.
 */
package com.fentano.doctorsay.activity.live;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.balance;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.idle;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.open;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.text;
import static com.fentano.doctorsay.ServerCalls.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentano.base.utils.TimeUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.organization.VipCardActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.func.RecatSpan;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;
import cn.iwgang.countdownview.CountdownView;

/**
 * The live jobs a viewer goes through on the app's own screens, against
 * the server replacement and the COS replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LiveJobsTest {
    private AppServer server;

    /**
     * Clearing the store before the server starts gives every test the seeded data only.
     */
    @Before
    public void setUp() throws Exception {
        freshCos();
        server = startAfresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Views with the id under root, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        // Only views currently shown are read. Every view with the id must be a TextView, or the
        // cast throws.
        for (View v : all(a.getWindow().getDecorView(), id)) if (v.isShown()) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The view wanted in the list row whose textId view shows text. */
    static View inRow(Activity a, int textId, String text, int wanted) {
        // For each view with textId whose text matches, it climbs the ancestors and returns the
        // first wanted view found, which is the one in the nearest enclosing row. If wanted equals
        // textId, the text view itself is returned.
        for (View v : all(a.getWindow().getDecorView(), textId)) {
            if (!text.contentEquals(((TextView) v).getText())) continue;
            for (View p = v; p != null; p = (View) p.getParent()) if (p.findViewById(wanted) != null) return p.findViewById(wanted);
        }
        // The failure lists the texts that did show, to tell a missing row from a wrong text.
        throw new AssertionError("no row " + text + " in " + texts(a, textId));
    }

    /**
     * The home tile may appear only after home content loads, so its lookup is retried through
     * await before it is clicked.
     */
    static <T extends Activity> T fromHome(int tile, Class<T> cls) throws InterruptedException {
        HomeActivity home = open(HomeActivity.class, new Intent());
        View v = await(() -> home.findViewById(tile));
        assertNotNull("no tile on home", v);
        v.performClick();
        return open(cls, started(home, cls));
    }

    /**
     * Fetches one live's detail from the server, bypassing the screens, so server-side state such
     * as enrolment can be checked.
     */
    static LiveVideo live(String id) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getLiveDetail(id, into(got));
        return (LiveVideo) await(got::get);
    }

    @Test
    public void livesFromHomeAreGroupedByDayAndEnrolledFromTheList() throws Exception {
        signIn(server, "13800000001");
        LivesActivity lives = fromHome(R.id.rlLivePreview, LivesActivity.class);
        // The lambda returns null until some group header shows, so the wait holds until the list
        // has data.
        await(() -> texts(lives, R.id.tvLive).isEmpty() ? null : true);
        await(() -> lives.findViewById(R.id.cwBanner)); // the banner's header comes too, and rebuilds the list's rows
        List<String> groups = texts(lives, R.id.tvLive);
        // The currently-live group comes first.
        assertEquals("正在直播", groups.get(0));
        assertTrue(groups.toString(), groups.size() >= 2);
        assertTrue(texts(lives, R.id.tvStartTime).contains("正在直播"));
        // no enrol button on one's own live
        assertFalse(inRow(lives, R.id.tvTitle, "心电图判读实战", R.id.tvFavorite).isShown());

        TextView enrol = (TextView) inRow(lives, R.id.tvTitle, "房颤抗凝治疗专题", R.id.tvFavorite);
        assertEquals("报名", enrol.getText().toString());
        enrol.performClick();
        // The toast confirms the enrolment, and the idle lets the list redraw.
        await(() -> "报名成功".equals(toast()) ? true : null);
        idle();
        // The row is looked up again rather than reused, since the list may have rebuilt its views
        // after the enrolment.
        enrol = (TextView) inRow(lives, R.id.tvTitle, "房颤抗凝治疗专题", R.id.tvFavorite);
        assertEquals("已报名", enrol.getText().toString());
        assertFalse(enrol.isEnabled());
        // The server also records the enrolment.
        assertTrue(live("l3").isEntered());

        // the row's click goes to the live's intro
        View row = inRow(lives, R.id.tvTitle, "腹腔镜手术技巧交流", R.id.tvFavorite);
        while (row.getParent() != null && !(((View) row.getParent()) instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertEquals("l4", started(lives, LiveIntroActivity.class).getStringExtra("liveId"));
    }

    @Test
    public void themesByMonthAreFilteredByTheDayTappedOnTheCalendar() throws Exception {
        LiveThemeActivity themes = fromHome(R.id.rlLive, LiveThemeActivity.class);
        // The unfiltered count is kept so the filter can be shown to shrink the list.
        await(() -> texts(themes, R.id.tvDay).size() >= 2 ? true : null);
        int all = texts(themes, R.id.tvDay).size();
        // Month headers read as four digits, the year character, two digits and the month
        // character.
        assertTrue(texts(themes, R.id.tvMonth).get(0).matches("\\d{4}年\\d{2}月"));
        assertTrue(texts(themes, R.id.tvClosed).containsAll(java.util.Arrays.asList("直播", "视频")));

        // The calendar opens for result, and the test opens it from the intent that was started.
        themes.findViewById(R.id.ivRight).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(SelectDateActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectDateActivity select = open(SelectDateActivity.class, pick.intent);
        assertEquals("选择时间", ((TextView) select.findViewById(R.id.tvTopTitle)).getText().toString());
        // days with themes are marked red
        View day = await(() -> {
            idle();
            for (View v : all(select.getWindow().getDecorView(), View.NO_ID)) {
                if (v.isShown() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                        && ((Spanned) ((TextView) v).getText()).getSpans(0, 2, RecatSpan.class).length > 0) return v;
            }
            return null;
        });
        assertNotNull("no marked day", day);
        day.performClick();
        assertTrue(select.isFinishing());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result's day extra is the number the tapped view shows.
        assertEquals(Integer.parseInt(((TextView) day).getText().toString()), picked.getIntExtra("day", 0));

        // The test hands the calendar's result back to the theme list, and the wait below holds
        // until fewer days show.
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        await(() -> texts(themes, R.id.tvDay).size() < all ? true : null);
        assertFalse(texts(themes, R.id.tvDay).isEmpty());

        // The first card in the filtered list is clicked through its row view, and it opens the
        // theme detail.
        View card = all(themes.getWindow().getDecorView(), R.id.tvDay).get(0);
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) card = (View) card.getParent();
        card.performClick();
        LiveThemeDetailActivity detail = open(LiveThemeDetailActivity.class, started(themes, LiveThemeDetailActivity.class));
        assertFalse(((TextView) detail.findViewById(R.id.tvName)).getText().toString().isEmpty());
        // The detail date starts with the yyyy.MM.dd form.
        assertTrue(((TextView) detail.findViewById(R.id.tvDate)).getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2}.*"));
    }

    static LiveIntroActivity intro(String liveId) throws InterruptedException {
        Intent intent = new Intent().putExtra("liveId", liveId);
        LiveIntroActivity intro = open(LiveIntroActivity.class, intent);
        // A non-empty title shows that the live's detail has loaded.
        await(() -> ((TextView) intro.findViewById(R.id.tvTitle)).getText().length() > 0 ? true : null);
        return intro;
    }

    @Test
    public void dayGroupsAndStartStatesOfALive() {
        // A day is 86,400,000 ms and an hour 3,600,000 ms.
        long now = System.currentTimeMillis(), hour = 3600_000L, day = 24 * hour;
        assertEquals("今天", MyUtil.getTodayTomorrow(now));
        assertEquals("明天", MyUtil.getTodayTomorrow(now + day));
        assertEquals(TimeUtil.getString(now + 2 * day, "yyyy-MM-dd"), MyUtil.getTodayTomorrow(now + 2 * day));

        // Each case is status, start offset from now, and the expected text. Statuses 1 and 2
        // depend on status alone, but status 0 depends on time: one minute ago, 30 minutes ahead,
        // 5 h 30 min 30 s ahead (19,830,000 ms) and two days ahead. The extra 30 s keeps the last
        // gap at least 5 h 30 min while the code runs.
        Object[][] cases = {{1, -hour, "正在直播"}, {2, -hour, "直播结束"}, {0, -60_000L, "即将直播"}, {0, hour / 2, "距直播"},
                {0, 5 * hour + hour / 2 + 30_000, "距直播5小时30分钟"}, {0, 2 * day, TimeUtil.getString(now + 2 * day, "yyyy-MM-dd HH:mm")}};
        TextView date = new TextView(RuntimeEnvironment.getApplication());
        CountdownView count = new CountdownView(RuntimeEnvironment.getApplication());
        for (Object[] c : cases) {
            LiveVideo live = new LiveVideo();
            live.setLiveStatus((Integer) c[0]);
            live.setStartAt(now + (Long) c[1]);
            MyUtil.processStart(live, date, count);
            assertEquals(c[2], date.getText().toString());
            // The countdown is visible only in the 30-minute case, whose text is the bare prefix,
            // and is gone in every other case.
            assertEquals(c[2].equals("距直播") ? View.VISIBLE : View.GONE, count.getVisibility());
        }
    }

    @Test
    public void introEnrolsAndCountsTheEnrolment() throws Exception {
        signIn(server, "13800000001");
        LiveIntroActivity intro = intro("l4");
        // The server starts l4 with 12 enrolments, and enrolling raises the count to 13.
        assertEquals("12人报名", text(intro, R.id.tvAlertCount));
        assertEquals("直播未开始", text(intro, R.id.btnEnter));
        assertFalse(intro.findViewById(R.id.btnEnter).isEnabled());
        assertFalse(intro.findViewById(R.id.llPrice).isShown());
        assertFalse(intro.findViewById(R.id.llDownload).isShown());

        intro.findViewById(R.id.tvAlert).performClick();
        await(() -> "报名成功".equals(toast()) ? true : null);
        assertEquals("13人报名", text(intro, R.id.tvAlertCount));
        assertEquals("已报名", text(intro, R.id.tvAlert));
        // the next load shows what the server kept
        LiveIntroActivity again = intro("l4");
        assertEquals("13人报名", text(again, R.id.tvAlertCount));
        assertFalse(again.findViewById(R.id.tvAlert).isEnabled());
    }

    @Test
    public void enterButtonFollowsRoleAndStatus() throws Exception {
        signIn(server, "13800000001");
        // Each case is live id, expected button text and whether the button is enabled.
        String[][] cases = {{"l6", "编辑直播", "true"}, {"l11", "直播已结束", "false"}, {"l1", "进入直播间", "true"},
                {"l5", "直播已结束", "false"}, {"l9", "进入直播间", "true"}};
        for (String[] c : cases) {
            LiveIntroActivity intro = intro(c[0]);
            assertEquals(c[0], c[1], text(intro, R.id.btnEnter));
            assertEquals(c[0], Boolean.parseBoolean(c[2]), intro.findViewById(R.id.btnEnter).isEnabled());
        }
        assertEquals("20医币", text(intro("l9"), R.id.tvPrice));
    }

    @Test
    public void attachmentIsDownloadedOnceThenOpened() throws Exception {
        signIn(server, "13800000001");
        // The seeded attachment sits under the store directory at this key.
        File object = new File(System.getProperty("cos.dir"), "attachment/live/l5.pdf");
        assertTrue("the seeded attachment is in the store", object.isFile());
        LiveIntroActivity intro = intro("l5");
        assertTrue(intro.findViewById(R.id.llDownload).isShown());
        intro.findViewById(R.id.tvDownload).performClick();
        // Waits for the intent that opens the downloaded pdf. If none comes, the toast becomes the
        // failure message.
        Intent view = await(() -> shadowOf(intro).getNextStartedActivity());
        assertNotNull(toast(), view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File local = new File(view.getData().getPath());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(object.toPath()), Files.readAllBytes(local.toPath())));

        // the stored copy opens without the store
        assertTrue(object.delete());
        intro.findViewById(R.id.tvDownload).performClick();
        assertEquals(local.getPath(), await(() -> shadowOf(intro).getNextStartedActivity()).getData().getPath());
        // neither copy: the download fails
        assertTrue(local.delete());
        idle(); // ButterKnife takes one click a frame
        intro.findViewById(R.id.tvDownload).performClick();
        assertEquals("下载附件失败", await(() -> "下载附件失败".equals(toast()) ? toast() : null));
        assertFalse(intro.loading.isShowing());
        // a paid live that u7 (no VIP card) hasn't paid for: the server refuses the key (402)
        ShadowToast.reset();
        signIn(server, "13800000007");
        LiveIntroActivity paid = intro("l2");
        paid.findViewById(R.id.tvDownload).performClick();
        // The loading dialog shows while the key request is in flight and is closed after the
        // refusal.
        assertTrue(paid.loading.isShowing());
        assertEquals("下载附件失败", await(() -> "下载附件失败".equals(toast()) ? toast() : null));
        assertFalse(paid.loading.isShowing());
    }

    @Test
    public void paidLiveIsPaidWithBalanceThenEnteredAndLeft() throws Exception {
        signIn(server, "13800000001");
        LiveIntroActivity intro = intro("l9");
        intro.findViewById(R.id.btnEnter).performClick();
        // The pay dialog appears after the tap. The wait returns its hint view once the dialog
        // exists.
        TextView hint = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tvHint));
        assertEquals("参与此直播需要20医币", hint.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPay).performClick();
        Intent enter = started(intro, LiveActivity.class);
        assertEquals("支付成功", toast());
        // The balance reads 180 after paying the 20 named in the hint.
        assertEquals(180, balance());

        AtomicReference<Object> got = new AtomicReference<>();
        LiveActivity room = open(LiveActivity.class, enter);
        List<User> audience = await(() -> { // asks again until the room's join has reached the server
            HttpManager.getInstance().getAudience("l9", null, into(got));
            return got.get() instanceof List && !((List<?>) got.get()).isEmpty() ? (List<User>) got.get() : null;
        });
        assertEquals("u1", audience.get(0).getId());
        // Leaving the room must remove the user from the audience. The query repeats until the
        // server's list comes back empty.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        got.set(null);
        await(() -> {
            HttpManager.getInstance().getAudience("l9", null, into(got));
            return got.get() instanceof List && ((List<?>) got.get()).isEmpty() ? true : null;
        });

        // paid once: the next entry asks no more
        LiveIntroActivity again = intro("l9");
        // Dialogs are counted before the tap, so an unchanged count shows no pay dialog was
        // raised.
        int dialogs = ShadowDialog.getShownDialogs().size();
        again.findViewById(R.id.btnEnter).performClick();
        started(again, LiveActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A second entry costs nothing more.
        assertEquals(180, balance());
    }

    @Test
    public void entryFailsWithoutBalanceAndAnOrganizationLiveAsksForItsCard() throws Exception {
        signIn(server, "13800000007");
        LiveIntroActivity paid = intro("l9");
        paid.findViewById(R.id.btnEnter).performClick();
        await(ShadowDialog::getLatestDialog).findViewById(R.id.tvPay).performClick();
        // Without enough balance, paying ends in this toast, starts no activity and leaves the
        // balance at 5.
        assertEquals("医币不足，请先用积分兑换医币", await(() -> toast()));
        assertEquals(null, shadowOf(paid).getNextStartedActivity());
        assertEquals(5, balance());

        // l3 belongs to an organization. Entering it opens that organization's VIP card screen,
        // passing its id as orgId.
        LiveIntroActivity org = intro("l3");
        assertEquals("进入直播间", text(org, R.id.btnEnter));
        org.findViewById(R.id.btnEnter).performClick();
        assertEquals("o1", started(org, VipCardActivity.class).getStringExtra("orgId"));
    }
}
