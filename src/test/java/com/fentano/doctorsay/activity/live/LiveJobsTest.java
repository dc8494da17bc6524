package com.fentano.doctorsay.activity.live;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.organization.VipCardActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.func.RecatSpan;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * The live jobs a viewer goes through (J15, J16, J26, J33, J34) on the app's own screens, against
 * the server replacement and the COS replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LiveJobsTest {
    private AppServer server;
    private File cos;

    @Before
    public void setUp() throws Exception {
        cos = Files.createTempDirectory("cos").toFile();
        System.setProperty("cos.dir", cos.getPath());
        server = AppServer.start();
        System.setProperty("doctorsay.baseUrl", server.getBaseUrl());
        Field map = SPUtil.class.getDeclaredField("map");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Views with the id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(a.getWindow().getDecorView(), id)) if (v.isShown()) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The view wanted in the list row whose textId view shows text. */
    static View inRow(Activity a, int textId, String text, int wanted) {
        for (View v : all(a.getWindow().getDecorView(), textId)) {
            if (!text.contentEquals(((TextView) v).getText())) continue;
            for (View p = v; p != null; p = (View) p.getParent()) if (p.findViewById(wanted) != null) return p.findViewById(wanted);
        }
        throw new AssertionError("no row " + text + " in " + texts(a, textId));
    }

    static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T fromHome(int tile, Class<T> cls) throws InterruptedException {
        HomeActivity home = open(HomeActivity.class, new Intent());
        View v = await(() -> home.findViewById(tile));
        assertNotNull("no tile on home", v);
        v.performClick();
        return open(cls, started(home, cls));
    }

    static LiveVideo live(String id) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getLiveDetail(id, into(got));
        return (LiveVideo) await(got::get);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void livesFromHomeAreGroupedByDayAndEnrolledFromTheList() throws Exception {
        signIn(server, "13800000001");
        LivesActivity lives = fromHome(R.id.rlLivePreview, LivesActivity.class);
        await(() -> texts(lives, R.id.tvLive).isEmpty() ? null : true);
        List<String> groups = texts(lives, R.id.tvLive);
        assertEquals("正在直播", groups.get(0));
        assertTrue(groups.toString(), groups.size() >= 2);
        assertTrue(texts(lives, R.id.tvStartTime).contains("正在直播"));
        // no enrol button on one's own live
        assertFalse(inRow(lives, R.id.tvTitle, "心电图判读实战", R.id.tvFavorite).isShown());

        TextView enrol = (TextView) inRow(lives, R.id.tvTitle, "房颤抗凝治疗专题", R.id.tvFavorite);
        assertEquals("报名", enrol.getText().toString());
        enrol.performClick();
        await(() -> "报名成功".equals(toast()) ? true : null);
        idle();
        enrol = (TextView) inRow(lives, R.id.tvTitle, "房颤抗凝治疗专题", R.id.tvFavorite);
        assertEquals("已报名", enrol.getText().toString());
        assertFalse(enrol.isEnabled());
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
        await(() -> texts(themes, R.id.tvDay).size() == 4 ? true : null);
        assertTrue(texts(themes, R.id.tvMonth).get(0).matches("\\d{4}年\\d{2}月"));
        assertTrue(texts(themes, R.id.tvClosed).containsAll(java.util.Arrays.asList("直播", "视频")));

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
        assertEquals(Integer.parseInt(((TextView) day).getText().toString()), picked.getIntExtra("day", 0));

        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        await(() -> texts(themes, R.id.tvDay).size() < 4 ? true : null);
        List<String> days = texts(themes, R.id.tvDay);
        assertTrue(days.toString(), days.size() >= 1 && days.size() < 4);

        View card = all(themes.getWindow().getDecorView(), R.id.tvDay).get(0);
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) card = (View) card.getParent();
        card.performClick();
        LiveThemeDetailActivity detail = open(LiveThemeDetailActivity.class, started(themes, LiveThemeDetailActivity.class));
        assertFalse(((TextView) detail.findViewById(R.id.tvName)).getText().toString().isEmpty());
        assertTrue(((TextView) detail.findViewById(R.id.tvDate)).getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2}.*"));
    }
}
