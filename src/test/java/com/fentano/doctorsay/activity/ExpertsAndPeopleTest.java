/*
 * Drives the expert tab, expert search, doctor pages, follow buttons and the follow and fan lists
 * under Robolectric, against an AppServer created fresh for each test and signed in by phone
 * number. Each test builds a real activity, taps views, then uses until to let server answers
 * reach the main looper before it reads the adapter data or row views. It also checks which
 * activity a tap starts. The static helpers settle, until, data, row and text are imported by
 * TopicsShareScanTest, so a change to their timing or indexing affects both classes. setUp runs
 * before each test, and tearDown drains pending looper work before it stops the server.
 */
package com.fentano.doctorsay.activity;

import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.expert.ExpertSearchActivity;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.mine.FansActivity;
import com.fentano.doctorsay.activity.mine.FollowActivity;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.utils.SPUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import appserver.AppServer;

/**
 * The experts and people jobs on the app's own screens, signed in as u1 (李明医生),
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertsAndPeopleTest {
    /**
     * Set by setUp before every test and stopped in tearDown, so no test sees another test's
     * server.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the follow changes one test makes never reach the next test's
        // server.
        server = startAfresh();
        freshCos();
        // The signed-in user is u1, as the class comment says;
        // followingSignedOutAsksToSignInAndKeepsTheButton clears it again with SPUtil.clearUser.
        signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Runs the main-looper work still queued while the server is still up, before stopping it.
        settle();
        server.stop();
    }

    /**
     * Advances the paused main looper's clock 10 times by 20 ms, 200 ms of looper time in all, and
     * runs whatever falls due in each step; it does not wait on real time.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the server answer and the screen settle until done holds (10 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is real wall-clock time, because server answers come from other threads;
        // once 10 000 ms have passed with done still false, the assertion fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
            // The real sleep gives the server's threads time to post their answers between looper
            // passes; the last settle runs whatever the answer that satisfied done posted next.
            Thread.sleep(10);
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView rv) {
        // The cast assumes every list under test uses a BaseQuickAdapter, and the caller picks T.
        // The first test clears this list in place before a reload, so it treats it as the list
        // the adapter holds.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    static View row(RecyclerView rv, int position) {
        // position indexes the data, but adapter positions count header views first: with one
        // header, data item 1 is adapter position 2. Scrolling and settling lay the row out,
        // otherwise findViewHolderForAdapterPosition would give null here.
        int at = position + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(at);
        settle();
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    static String text(Activity activity, int id) {
        // Searches the whole decor view, so views inside a fragment in the activity are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // Throws if id is missing or isn't a TextView, which fails the calling test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<User> users) {
        // Keeps list order, so equals checks both the members and their order.
        return users.stream().map(User::getNickName).collect(Collectors.toList());
    }

    @Test
    public void expertTabShowsRecommendedThenATagsExpertsAndFollowsFromTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the expert radio button swaps the home content to the expert tab; settle lets
        // the tag and expert lists inflate before they are looked up.
        home.findViewById(R.id.rbExport).performClick();
        settle();
        RecyclerView tags = home.findViewById(R.id.rvTag);
        RecyclerView experts = home.findViewById(R.id.rvContent);
        // Waits for two rows and not one, so a partly filled first load can't pass the ordering
        // check that follows.
        until(() -> data(experts).size() >= 2);
        assertEquals("刘洋", ((User) data(experts).get(0)).getNickName()); // most followers first
        // The follow button is hidden for an expert the signed-in user already follows.
        assertEquals(View.GONE, row(experts, 0).findViewById(R.id.tvFollow).getVisibility());

        // More than 2 so that tag index 2 exists before its row is read and tapped.
        until(() -> data(tags).size() > 2);
        assertEquals("外科", text(row(tags, 2), R.id.tvName));
        tap(tags, row(tags, 2));
        // The tapped tag replaces the expert list with that tag's experts, in the order given
        // here.
        until(() -> names(data(experts)).equals(Arrays.asList("王建国", "赵敏")));
        assertEquals(View.GONE, row(experts, 0).findViewById(R.id.tvFollow).getVisibility()); // u1 follows 王建国
        View follow = row(experts, 1).findViewById(R.id.tvFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Once the server accepts the follow, the row hides its button; the test waits on that,
        // not on a toast.
        follow.performClick();
        until(() -> row(experts, 1).findViewById(R.id.tvFollow).getVisibility() == View.GONE);

        // Emptying the list first keeps the next until from passing on the old rows before the
        // reload arrives.
        data(experts).clear();
        tap(tags, row(tags, 2)); // the server now counts the follow
        until(() -> data(experts).size() == 2);
        assertTrue(((User) data(experts).get(1)).isFollowing());

        row(experts, 1).performClick();
        // The row passes the expert's id to the detail screen as the userId extra.
        assertEquals("u6", started(home, UserDetailActivity.class).getStringExtra("userId"));
    }

    /**
     * Setting the text alone searches nothing; the editor action with IME_ACTION_SEARCH stands in
     * for the keyboard's search key.
     */
    private static void search(EditText et, String keyword) {
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void expertSearchFindsByKeywordSendsAnEmptyOneAndCancelCloses() throws Exception {
        ExpertSearchActivity screen = Robolectric.buildActivity(ExpertSearchActivity.class).setup().get();
        EditText et = screen.findViewById(R.id.etSearch);
        RecyclerView rv = screen.findViewById(R.id.rvSearch);
        // The keyword has spaces on both sides, yet it still finds exactly the two matching
        // experts.
        search(et, " 积水潭 ");
        until(() -> data(rv).size() == 2);
        assertEquals(Arrays.asList("陈静", "孙丽"), names(data(rv)));
        // The name field shows the nickname and the title, joined by one space.
        assertEquals("陈静 骨科医生", text(row(rv, 0), R.id.tvName));

        search(et, "眼科");
        until(() -> data(rv).isEmpty());
        // The data is empty but the adapter still counts one item, its empty view.
        assertEquals(1, rv.getAdapter().getItemCount()); // the empty view
        // An empty keyword is still sent, and the server answers with all seven experts.
        search(et, "");
        until(() -> data(rv).size() == 7); // every expert

        screen.findViewById(R.id.tvCancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void doctorsPageShowsTheirLivesAndVideosAndTogglesTheFollow() throws Exception {
        VideoIntroActivity video = Robolectric.buildActivity(VideoIntroActivity.class,
                new Intent().putExtra("id", "v3")).setup().get();
        // The title starts with the author's name only once the video detail has loaded, so the
        // follow label read after this is the loaded one.
        until(() -> text(video, R.id.tvNameTitle).startsWith("王建国"));
        assertEquals("已关注", text(video, R.id.tvFollow)); // the video's author
        // The author is already followed, so this tap unfollows; the label returns to the plain
        // follow text and an unfollow toast is shown.
        video.findViewById(R.id.tvFollow).performClick();
        until(() -> "关注".equals(text(video, R.id.tvFollow)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.ivAvatar).performClick();
        Intent intent = started(video, UserDetailActivity.class);
        assertEquals("u2", intent.getStringExtra("userId"));

        // Built from the very intent the avatar tap started, so the detail screen gets the same
        // userId extra.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rvVideo);
        // Both the profile name and all six of the doctor's lives and videos must be present
        // before the assertions run.
        until(() -> !text(detail, R.id.tvName).isEmpty() && data(rv).size() == 6);
        assertEquals("王建国 肿瘤外科专家", text(detail, R.id.tvName));
        assertEquals("复旦大学附属肿瘤医院 主任医师", text(detail, R.id.tvHospitalTitle));
        assertEquals("肺癌靶向治疗进展", ((LiveVideo) data(rv).get(0)).getTitle()); // on air first

        TextView follow = detail.findViewById(R.id.tvFollow);
        assertEquals("关注", follow.getText().toString());
        // Each tap waits for the label to flip before the next one, so the second tap is sent from
        // the followed state.
        follow.performClick();
        until(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        follow.performClick();
        until(() -> "关注".contentEquals(follow.getText()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());

        // Row 0 is the live on air, so the tap opens the live intro with that live's id rather
        // than the video intro.
        row(rv, 0).performClick();
        assertEquals("l1", started(detail, LiveIntroActivity.class).getStringExtra("liveId"));
    }

    @Test
    public void followingYourselfIsRefusedWithoutAsking() throws Exception {
        // u1 is the signed-in user, so this is their own page.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "u1")).setup().get();
        until(() -> !text(detail, R.id.tvName).isEmpty());
        detail.findViewById(R.id.tvFollow).performClick();
        // settle, not until: the refusal is expected at once, with no server answer to wait for.
        settle();
        assertTrue(ShadowToast.showedToast("您不能关注自己哦"));
        assertEquals("关注", text(detail, R.id.tvFollow));
    }

    @Test
    public void followWaitsForTheProfile() throws Exception {
        // The server has no user u404; its answer shows up only as a toast, which is what the test
        // waits on.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "u404")).setup().get();
        until(() -> ShadowToast.shownToastCount() > 0); // the server's answer: no such user
        // No profile ever loaded, so the tap changes nothing and the label stays as it was.
        detail.findViewById(R.id.tvFollow).performClick();
        settle();
        assertEquals("关注", text(detail, R.id.tvFollow));
    }

    @Test
    public void mineOpensMyFollowsAndMyFansWhoseCountsItShows() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the home page to fill the shared organization map before switching tabs.
        until(() -> MyApp.mOrganizationMap.containsKey("o1")); // the home page has its organizations
        home.findViewById(R.id.rbMine).performClick();
        // tvFans is only present once the mine tab has inflated, so the null check must come
        // before text reads it.
        until(() -> home.findViewById(R.id.tvFans) != null && "3".equals(text(home, R.id.tvFans)));
        assertEquals("2", text(home, R.id.tvFollow));

        home.findViewById(R.id.llFollow).performClick();
        // started gives the intent home sent, and building FollowActivity from it runs that screen
        // as the app would.
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, started(home, FollowActivity.class)).setup().get();
        RecyclerView rv = follows.findViewById(R.id.rvContent);
        until(() -> data(rv).size() == 2);
        assertEquals(Arrays.asList("王建国", "刘洋"), names(data(rv)));
        // Each follow row shows the hospital and the title, joined by one space.
        assertEquals("复旦大学附属肿瘤医院 肿瘤外科专家", text(row(rv, 0), R.id.tvHospitalTitle));

        home.findViewById(R.id.llFans).performClick();
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, started(home, FansActivity.class)).setup().get();
        RecyclerView fansRv = fans.findViewById(R.id.rvContent);
        until(() -> data(fansRv).size() == 3);
        assertEquals(Arrays.asList("陈静", "刘洋", "周涛"), names(data(fansRv)));
        // A fan row passes that fan's id as the userId extra.
        row(fansRv, 0).performClick();
        assertEquals("u3", started(fans, UserDetailActivity.class).getStringExtra("userId"));
    }

    @Test
    public void aDoctorsPageShowsTheirOrganizationsLogoOrElseTheirLevel() throws Exception {
        // Puts organization o1 with a logo into the static map the app shares; the finally block
        // clears the map so later tests don't inherit the entry.
        MyApp.mOrganizationMap.put("o1", new Gson().fromJson("{\"id\":\"o1\",\"logo\":\"org/o1-logo.png\"}", Organization.class));
        try {
            UserDetailActivity member = Robolectric.buildActivity(UserDetailActivity.class,
                    new Intent().putExtra("userId", "u5")).setup().get();
            until(() -> !text(member, R.id.tvName).isEmpty());
            // For u5 the organization image is shown, because the map holds a logo for u5's
            // organization.
            assertEquals(View.VISIBLE, member.findViewById(R.id.ivOrganization).getVisibility());

            UserDetailActivity other = Robolectric.buildActivity(UserDetailActivity.class,
                    new Intent().putExtra("userId", "u3")).setup().get();
            until(() -> !text(other, R.id.tvName).isEmpty());
            // For u3 the organization image is hidden, and the level badge is shown in its place.
            assertEquals(View.GONE, other.findViewById(R.id.ivOrganization).getVisibility());
            TextView level = other.findViewById(R.id.tvLevel);
            assertEquals("10", level.getText().toString()); // d5: a doctor's 5 + 5
            // The badge is red for this real-name user.
            assertEquals(other.getColor(R.color.font_red), level.getCurrentTextColor()); // real-name
        } finally {
            MyApp.mOrganizationMap.clear();
        }
    }

    @Test
    public void followingSignedOutAsksToSignInAndKeepsTheButton() throws Exception {
        // Signs out after setUp's sign-in, so the search runs with no user.
        SPUtil.clearUser();
        ExpertSearchActivity screen = Robolectric.buildActivity(ExpertSearchActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvSearch);
        search(screen.findViewById(R.id.etSearch), "积水潭");
        until(() -> data(rv).size() == 2);
        View follow = row(rv, 0).findViewById(R.id.tvFollow);
        follow.performClick();
        // A follow tap while signed out starts HomeActivity with the tag TAG_LOG_OUT.
        assertEquals(HomeActivity.TAG_LOG_OUT, started(screen, HomeActivity.class).getIntExtra("tag", 0));
        // The row is read again after the tap, and the follow button is still shown.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tvFollow).getVisibility());
    }
}
