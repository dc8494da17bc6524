/*
 * Drives the home screen, an organization's detail screen and a video group's screen through
 * Robolectric against a freshly started AppServer, checking what the rows show and which screen
 * each tap starts. setUp gives every test its own server, and tearDown stops it and empties the
 * static organization map. A flow is followed screen by screen: each next Activity is built from
 * the Intent that the previous tap produced. The package-static helpers idle, rows, text and tap
 * are shared with VipCardAndMessageJobsTest. tap idles the main looper after the click so the
 * started Intent can be collected.
 */
package com.fentano.doctorsay.activity.organization;

import static com.fentano.doctorsay.ServerCalls.addVideos;
import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.loaded;
import static com.fentano.doctorsay.ServerCalls.start;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.caze.CazeActivity;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.live.LiveThemeActivity;
import com.fentano.doctorsay.activity.live.LivesActivity;
import com.fentano.doctorsay.activity.mine.MessageActivity;
import com.fentano.doctorsay.activity.mine.MessageDetailActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.activity.talk.TalkDetailActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.activity.video.VideoThemeActivity;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.VideoGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

/**
 * The home page and the organizations as a guest goes through them, on the app's own
 * screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOrganizationJobsTest {
    /**
     * furtherPageFailureLetsTheListAskAgain replaces this with a second server from start(), so
     * tearDown stops whichever server is current at the end.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
    }

    @After
    public void tearDown() {
        // The map is static, so it is emptied here. Otherwise the size check of 3 in
        // homeShowsBannersTilesAndRecommendedOrganizations could count organizations that an
        // earlier test loaded.
        MyApp.mOrganizationMap.clear();
        server.stop();
    }

    /**
     * This runs the main looper 20 times with 5 ms real sleeps in between, about 100 ms in all.
     * Work that background threads post back, such as server replies, can then arrive and run. A
     * single idle would miss anything posted after it returns.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The list's shown rows once at least n arrived from the server. */
    static List<View> rows(RecyclerView list, int n) throws InterruptedException {
        // The supplier stays null until n children are laid out. Only attached views are
        // collected, so rows scrolled out of view are not in the result even when the adapter
        // holds them.
        await(() -> list.getChildCount() >= n ? list : null);
        List<View> rows = new ArrayList<>();
        // Children come in layout order, so index 0 is the topmost shown row, for example the
        // banner header on the home list.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        // The view must be a TextView; a missing id or another view type makes this throw instead
        // of returning.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it starts. */
    static Intent tap(Activity activity, View view) throws InterruptedException {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through after this
        // getNextStartedActivity removes the Intent from the queue, so each tap collects only the
        // start its own click caused. await keeps asking in case the start is posted later.
        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("nothing started", intent);
        return intent;
    }

    static Intent tap(Activity activity, View view, Class<?> expected) throws InterruptedException {
        Intent intent = tap(activity, view);
        // The full class names are compared, so a different screen fails even if it has the same
        // short name.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private HomeActivity home() throws InterruptedException {
        // setup() takes the Activity through create, start and resume before the loads are
        // awaited.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        loaded(home); // the organizations
        await(() -> home.findViewById(R.id.cwBanner)); // and the banner's header above them
        // This pops any leftover started Intent so that the first tap in a test does not read a
        // start it did not cause.
        shadowOf(home).getNextStartedActivity(); // nothing the home page itself opens
        return home;
    }

    @Test
    public void homeShowsBannersTilesAndRecommendedOrganizations() throws Exception {
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.rvContent);
        // Four rows means the header plus three organizations, which matches the map size of 3
        // checked below.
        List<View> rows = rows(list, 4); // the header, then the organizations
        assertNotNull(rows.get(0).findViewById(R.id.cwBanner));
        assertEquals("示例机构", text(rows.get(1), R.id.tvName));
        assertEquals("心血管疾病规范化诊疗培训平台", text(rows.get(1), R.id.tvIntro));
        assertEquals("华东肿瘤专科联盟", text(rows.get(2), R.id.tvName));
        assertEquals(3, MyApp.mOrganizationMap.size());

        // Each entry holds the tile's view id, the screen class it must start, and the expected
        // TITLE extra. A null title means no title is checked for that tile.
        Object[][] tiles = {{R.id.rlLivePreview, LivesActivity.class, null}, {R.id.rlLive, LiveThemeActivity.class, null},
                {R.id.rlCase, CazeActivity.class, "病例分享"}, {R.id.rlOnline, CazeActivity.class, "科普"},
                {R.id.rlBeijingTumour, VideoThemeActivity.class, "肿瘤专区"}, {R.id.rlTianjingHospital, VideoThemeActivity.class, "骨科专区"},
                {R.id.rlTianjingAssociation, VideoThemeActivity.class, "综合学科"}, {R.id.rlHebeiWomenAssociation, VideoThemeActivity.class, "护理专区"}};
        for (Object[] tile : tiles) {
            // Every tile lives in the header row, index 0. tap both asserts the class and hands
            // back the Intent for the title check.
            Intent started = tap(home, rows.get(0).findViewById((Integer) tile[0]), (Class<?>) tile[1]);
            if (tile[2] != null) assertEquals(tile[2], started.getStringExtra("TITLE"));
        }
        // Row 2 is the second organization because row 0 is the header, which is why the id
        // expected is o2.
        Intent org = tap(home, rows.get(2), OrganizationDetailActivity.class);
        assertEquals("o2", ((Organization) org.getSerializableExtra("organization")).getId());
        // ivRight and ivLeft are looked up on the screen itself, not inside the list.
        tap(home, home.findViewById(R.id.ivRight), MessageActivity.class);
        tap(home, home.findViewById(R.id.ivLeft), WebActivity.class);
    }

    @Test
    public void eachBannerOpensItsTargetAndTheBannerTurnsByItself() throws Exception {
        HomeActivity home = home();
        rows(home.findViewById(R.id.rvContent), 1);
        // The ViewPager is taken as the banner container's first child. Its current item is
        // recorded so the automatic turn can be checked later.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.cbBanner)).getChildAt(0);
        int first = pager.getCurrentItem();
        Map<String, Intent> targets = new HashMap<>();
        for (int turn = 0; turn < 2; turn++) { // the pages on both sides of the shown one are built too
            // The pager's children include the pages on either side of the shown one. Tapping
            // every child therefore reaches more banners than the one shown.
            for (int i = 0; i < pager.getChildCount(); i++) {
                Intent started = tap(home, pager.getChildAt(i));
                // The map is keyed by short class name, so two pages that open the same kind of
                // screen keep only the later Intent. The count of 4 below therefore counts
                // distinct target screens.
                targets.put(started.getComponent().getShortClassName(), started);
            }
            if (turn == 0) {
                // idleFor moves Robolectric's clock forward 3100 ms, just past one turn period,
                // without any real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // it turns every 3 s
                // The check needs a strictly greater index, so a wrap back to a lower index would
                // fail it.
                assertTrue(pager.getCurrentItem() > first);
            }
        }
        assertEquals(4, targets.size());
        assertEquals("v3", targets.get(".activity.video.VideoIntroActivity").getStringExtra("id"));
        assertEquals("l1", targets.get(".activity.live.LiveIntroActivity").getStringExtra("liveId"));
        assertEquals("k1", targets.get(".activity.talk.TalkDetailActivity").getStringExtra("talkId"));
        assertTrue(targets.get(".activity.start.WebActivity").getStringExtra("url").endsWith("/web/survey/1"));
    }

    @Test
    public void organizationShowsNoticesLivesVideoGroupsAndIntro() throws Exception {
        HomeActivity home = home();
        // Index 1 is the first organization, below the header at index 0.
        Intent intent = tap(home, rows(home.findViewById(R.id.rvContent), 2).get(1), OrganizationDetailActivity.class);
        OrganizationDetailActivity org = Robolectric.buildActivity(OrganizationDetailActivity.class, intent).setup().get();
        assertEquals("示例机构", ((TextView) org.findViewById(R.id.tvName)).getText().toString());
        TabLayout tabs = org.findViewById(R.id.tabLayout);
        // The tabs are used in order below: 0 notices, 1 lives, 2 video groups, 3 intro.
        assertEquals(4, tabs.getTabCount());

        List<View> notices = rows(org.findViewById(R.id.rvContent), 2);
        assertEquals("房颤抗凝专题直播预告", text(notices.get(0), R.id.tvTitle));
        assertEquals("查阅56次", text(notices.get(0), R.id.tvClickCount));
        assertEquals("m5", tap(org, notices.get(0), MessageDetailActivity.class).getStringExtra("id"));

        // Each tab reuses the rvContent id. idle gives the new tab's reply time to arrive before
        // rows counts children.
        tabs.getTabAt(1).select();
        idle();
        List<View> lives = rows(org.findViewById(R.id.rvContent), 2);
        assertEquals("l3", tap(org, lives.get(0), LiveIntroActivity.class).getStringExtra("liveId"));

        tabs.getTabAt(2).select();
        idle();
        List<View> groups = rows(org.findViewById(R.id.rvContent), 2);
        assertEquals("心力衰竭管理", text(groups.get(1), R.id.tvName));
        assertEquals("g2", ((VideoGroup) tap(org, groups.get(1), OVideoActivity.class)
                .getSerializableExtra("videoGroup")).getId());

        tabs.getTabAt(3).select();
        idle();
        MyWebView web = org.findViewById(R.id.webView);
        ShadowWebView.LoadData intro = shadowOf(web).getLastLoadData();
        assertEquals("base64", intro.encoding); // so '%' and '#' in it stay themselves
        // The loaded data is Base64, so it is decoded and read as UTF-8 before the intro text is
        // searched for.
        assertTrue(new String(Base64.decode(intro.data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("由多家三甲医院心内科共同发起"));
    }

    @Test
    public void videoGroupShowsItsVideos() throws Exception {
        // The group is built with Gson from the same kind of JSON the server sends, so the screen
        // gets a fully formed VideoGroup.
        VideoGroup group = new com.google.gson.Gson().fromJson(
                "{\"id\":\"g2\",\"name\":\"心力衰竭管理\",\"desc\":\"从诊断到长期随访\",\"image\":\"group/g2.jpg\"}", VideoGroup.class);
        Intent intent = new Intent().putExtra("videoGroup", group);
        OVideoActivity screen = Robolectric.buildActivity(OVideoActivity.class, intent).setup().get();
        // The description is shown after the fixed prefix in the expected text.
        assertEquals("简介：从诊断到长期随访", ((TextView) screen.findViewById(R.id.tvDesc)).getText().toString());
        List<View> videos = rows(screen.findViewById(R.id.rvContent), 2);
        assertEquals(2, videos.size());
        assertEquals("v2", tap(screen, videos.get(0), VideoIntroActivity.class).getStringExtra("id"));

        // a group without a description or an image says so and hides the avatar
        intent.putExtra("videoGroup", new com.google.gson.Gson().fromJson("{\"id\":\"g3\",\"name\":\"组\"}", VideoGroup.class));
        // putExtra replaces the earlier videoGroup under the same key, so the same Intent now
        // carries the bare group.
        OVideoActivity bare = Robolectric.buildActivity(OVideoActivity.class, intent).setup().get();
        assertEquals("简介：暂无", ((TextView) bare.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(View.GONE, bare.findViewById(R.id.ivAvatar).getVisibility());
    }

    @Test
    public void furtherPageFailureLetsTheListAskAgain() throws Exception {
        // g2 starts with 2 videos; adding 19 makes 21, which is one more than a first page of 20.
        addVideos(server, 19); // g2 holds 21
        Intent intent = new Intent().putExtra("videoGroup", new com.google.gson.Gson().fromJson("{\"id\":\"g2\"}", VideoGroup.class));
        RecyclerView list = Robolectric.buildActivity(OVideoActivity.class, intent).setup().get().findViewById(R.id.rvContent);
        BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 of the 21, which leaves exactly 1 for a second page.
        await(() -> videos.getData().size() == 20 ? true : null); // the first page
        // The server is stopped before the second page is requested, so that request fails.
        server.stop();
        list.scrollToPosition(videos.getLoadMoreViewPosition()); // the load-more row asks for the second
        // A toast is the sign that the failed request has been answered, before the load-more row
        // is read.
        await(ShadowToast::getTextOfLatestToast);
        idle();
        // The load-more row's item view is itself the TextView whose text shows the failure.
        TextView more = (TextView) list.findViewHolderForAdapterPosition(videos.getLoadMoreViewPosition()).itemView;
        assertEquals("加载失败，请点我重试", more.getText().toString());
        // start() gives a new server, which is given the 19 extra videos again so that g2 once
        // more holds 21.
        server = start();
        addVideos(server, 19);
        // Tapping the failed load-more row asks for the second page again.
        more.performClick();
        // 20 from the first page plus 1 from the retried second page makes 21.
        await(() -> videos.getData().size() == 21 ? true : null);
        assertEquals(21, videos.getData().size());
    }

    @Test
    public void homeWithoutTheServerTellsSoAndShowsNoHeader() throws Exception {
        // The server is stopped before the home screen is built, so its very first load fails.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(ShadowToast::getTextOfLatestToast);
        assertEquals(home.getString(R.string.connection_exception), ShadowToast.getTextOfLatestToast());
        // Zero children means neither the banner header nor any organization row was shown.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvContent)).getChildCount());
    }
}
