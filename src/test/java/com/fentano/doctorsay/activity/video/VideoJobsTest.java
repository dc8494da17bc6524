/*
 * Drives the app's video, case, specialty-zone, search, comment, like and edit screens under
 * Robolectric against a local AppServer, checking what each screen shows and which activity it
 * starts next. Each test signs in through ServerCalls or stays signed out, then builds the home
 * screen or a target activity. It acts on views through click, tap and search, and uses await to
 * poll until the server's answers reach adapters or text views. Home controllers collected in
 * homes are torn down after every test, together with the stored user, the static organization map
 * and the server, so no screen or login carries into the next test.
 */
package com.fentano.doctorsay.activity.video;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.cancelledCrop;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.idle;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.open;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.ServerCalls;
import com.fentano.doctorsay.activity.caze.CazeActivity;
import com.fentano.doctorsay.activity.caze.CazeSearchActivity;
import com.fentano.doctorsay.activity.live.AddIntroActivity;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.live.LiveThemeDetailActivity;
import com.fentano.doctorsay.activity.live.SelectDateActivity;
import com.fentano.doctorsay.activity.start.EmptyActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.user.CommonVipCardActivity;
import com.fentano.doctorsay.adapter.live.LiveThemeMonthAdapter;
import com.fentano.doctorsay.domain.COSKey;
import com.fentano.doctorsay.domain.LiveTheme;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.UserComment;
import com.fentano.doctorsay.fragment.start.VideoFragment;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import appserver.AppServer;

/**
 * The video, case and specialty-zone jobs as a person goes through them, from the home screen, on
 * the app's own screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Replaced in every setUp; tapsWithoutTheirDataDoNothing stops it mid-test and then assigns a
     * newly started one, so tearDown always has a server to stop.
     */
    private AppServer server;
    /**
     * Every controller built by home() is kept here so tearDown can pause, stop and destroy it,
     * even when a test fails before it finishes.
     */
    private final List<ActivityController<?>> homes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server and fresh COS storage, so data added by server.add or
        // uploads in one test never reaches another.
        server = startAfresh();
        freshCos();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> home : homes) home.pause().stop().destroy(); // the video tab leaves EventBus
        // Both the stored user and MyApp.mOrganizationMap outlive any activity. home() waits for
        // that map to become non-empty, so an entry left behind would let the next test's wait
        // pass before its own organizations arrive.
        SPUtil.clearUser();
        MyApp.mOrganizationMap.clear();
        server.stop();
    }

    /** The home screen once its banner header (the tiles) and organizations have come. */
    private HomeActivity home() throws InterruptedException {
        // setup() runs the activity through create, start and resume. The controller is recorded
        // before the waits below, so a timed-out wait still leaves it for tearDown to destroy.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(c);
        // The banner tile rlCase only exists once the header has been inflated, so finding it
        // shows the home screen has its tiles.
        assertNotNull(await(() -> c.get().findViewById(R.id.rlCase)));
        // The supplier returns null while the map is empty, which keeps await polling, and returns
        // true once at least one organization has been stored.
        assertNotNull(await(() -> MyApp.mOrganizationMap.isEmpty() ? null : true));
        return c.get();
    }

    private static void click(View view) {
        // Running idle after the click lets the work the click posted run before the test reads
        // any view.
        view.performClick();
        idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTopTitle)).getText().toString();
    }

    /** The rows of a list once it holds n of them. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView rv, int n) throws InterruptedException {
        // The cast is unchecked, so the caller's T must match the adapter's item type; a mismatch
        // only fails later, when a row is read as T.
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) rv.getAdapter();
        // Polls for exactly n rows. If the list passes n, the wait never matches, and the
        // assertEquals below then reports the real size.
        await(() -> adapter.getData().size() == n ? true : null);
        assertEquals(n, adapter.getData().size());
        // Several tests keep this list and read it again after later taps, expecting it to show
        // what those taps changed.
        return adapter.getData();
    }

    private static List<String> ids(List<LiveVideo> rows) {
        return rows.stream().map(LiveVideo::getId).collect(Collectors.toList());
    }

    /** A finger's tap on row i of a list, or on the view id in it. */
    private static void tap(RecyclerView rv, int i, int id) {
        layOut(rv);
        // Adapter positions count header views, so row i sits at i plus getHeaderLayoutCount():
        // with one header, row 0 is position 1. findViewHolderForAdapterPosition needs a laid-out
        // list, which is why layOut runs first.
        View row = rv.findViewHolderForAdapterPosition(i + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()).itemView;
        // An id of 0 means the tap lands on the whole row rather than on a child view.
        ServerCalls.tap(rv, id == 0 ? row : row.findViewById(id));
        idle();
    }

    /** Lays a list out tall enough to bind its rows. */
    private static void layOut(RecyclerView rv) {
        // A fixed 1080 by 8000 frame makes the list bind every row that fits in 8000 pixels. A row
        // placed below that has no view holder, and tap would then throw on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
    }

    private static void search(EditText box, String text) {
        box.setText(text);
        // Only the keyboard's search action runs a search; setting the text alone does not, which
        // the case test depends on when it changes the box without searching.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static LiveVideo detail(String id) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        // Asks the server directly through HttpManager, not through any screen; into(got) stores
        // the answer so await can poll it. Tests use this to check what was really saved.
        HttpManager.getInstance().getVideoDetail(id, into(got));
        // The cast fails if the callback stored anything other than a LiveVideo.
        return (LiveVideo) await(got::get);
    }

    /** Opens a video's intro page, signed in with phone, and waits for its detail. */
    private VideoIntroActivity intro(String phone, String id) throws InterruptedException {
        // Signing in before home() makes the home screen load as that user, and home() also waits
        // for the organizations the intro screens look up.
        signIn(server, phone);
        home();
        VideoIntroActivity intro = open(VideoIntroActivity.class,
                new Intent().putExtra("id", id).setClassName("com.fentano.doctorsay", VideoIntroActivity.class.getName()));
        // A non-empty title shows the video detail has come back and been bound, so the other
        // fields can be read.
        await(() -> intro.tvTitle.getText().length() > 0 ? true : null);
        return intro;
    }

    @Test
    public void zoneTileListsItsThemesAPickedDayNarrowsThemAndAThemeOpensItsLivesAndVideos() throws Exception {
        HomeActivity home = home();
        click(home.findViewById(R.id.rlBeijingTumour));
        VideoThemeActivity zone = open(VideoThemeActivity.class, started(home, VideoThemeActivity.class));
        assertEquals("肿瘤专区", title(zone));
        LiveThemeMonthAdapter months = (LiveThemeMonthAdapter) zone.rvContent.getAdapter();
        // The supplier returns 2 only once both themes are listed, so await keeps polling until
        // then.
        assertEquals(2, await(() -> months.getLiveThemeCount() == 2 ? 2 : null).intValue()); // upcoming and ended

        click(zone.ivRight);
        Intent pick = started(zone, SelectDateActivity.class);
        open(SelectDateActivity.class, pick);
        // the day the calendar hands back: the day of the ended congress
        Calendar day = Calendar.getInstance();
        day.add(Calendar.HOUR_OF_DAY, -36);
        // Calendar.MONTH counts from 0, so the extra adds 1. For example, March gives 2 and sends
        // 3. receiveResult hands this to the zone screen as if SelectDateActivity had returned it.
        shadowOf(zone).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("year", day.get(Calendar.YEAR))
                .putExtra("month", day.get(Calendar.MONTH) + 1).putExtra("day", day.get(Calendar.DAY_OF_MONTH)));
        // Once the picked day is applied, only the theme on that day remains.
        assertEquals(1, await(() -> months.getLiveThemeCount() == 1 ? 1 : null).intValue());

        // Each month row holds its own nested list of themes; this reaches the one in the first
        // month row.
        RecyclerView themes = (RecyclerView) zone.rvContent.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvTheme);
        tap(themes, 0, 0);
        // started checks that the tap launched the theme page and returns that intent, whose
        // liveTheme extra carries the chosen theme.
        Intent theme = started(zone, LiveThemeDetailActivity.class);
        assertEquals("th1", ((LiveTheme) theme.getSerializableExtra("liveTheme")).getId());
        LiveThemeDetailActivity detail = open(LiveThemeDetailActivity.class, theme);
        List<LiveVideo> items = rows(detail.findViewById(R.id.rvContent), 5);
        assertEquals(Arrays.asList("l1", "l5", "v3", "v4", "v11"), ids(items)); // on air, ended, then the videos
    }

    @Test
    public void caseTileListsCasesAndItsSearchFindsByKeyword() throws Exception {
        HomeActivity home = home();
        click(home.findViewById(R.id.rlCase));
        CazeActivity cases = open(CazeActivity.class, started(home, CazeActivity.class));
        assertEquals("病例分享", title(cases));
        // The order of ids is the order the server returns the cases in.
        assertEquals(Arrays.asList("v10", "v5", "v4", "v7", "v8"), ids(rows(cases.findViewById(R.id.rvContent), 5)));

        click(cases.findViewById(R.id.ivRight));
        CazeSearchActivity search = open(CazeSearchActivity.class, started(cases, CazeSearchActivity.class));
        RecyclerView found = search.findViewById(R.id.rvSearch);
        assertTrue(((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().isEmpty()); // nothing until submitted
        search(search.findViewById(R.id.etSearch), "康复");
        // Only the two cases whose titles match the keyword come back, in the server's order.
        assertEquals(Arrays.asList("v5", "v4"), ids(rows(found, 2)));
        tap(found, 1, 0);
        // Tapping the second result opens the intro for that case's video id.
        assertEquals("v4", started(search, VideoIntroActivity.class).getStringExtra("id"));

        // Adds twenty more matching cases, which with v5 and v4 makes 22 matches: more than the
        // first page of 20 holds.
        for (int i = 1; i <= 20; i++) server.add("videos", "{\"id\":\"c" + i + "\",\"userId\":\"u3\",\"title\":\"康复第" + i + "讲\",\"_case\":1}");
        search(search.findViewById(R.id.etSearch), "康复");
        // The repeated search reloads the list, and its first page holds 20 rows.
        rows(found, 20);
        ((EditText) search.findViewById(R.id.etSearch)).setText("心"); // not searched: the next page is still 康复's
        // Scrolling to the last row loads the next page. The result is 20 plus the 2 remaining
        // matches, 22 in all, which shows the next page used the submitted keyword and not the new
        // text in the box.
        found.scrollToPosition(20);
        assertEquals(22, rows(found, 22).size());
    }

    @Test
    public void popularScienceListsTheOrganizationsVideos() throws Exception {
        // No one signs in here, so the list is what the screen shows to a signed-out user.
        EmptyActivity science = open(EmptyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class));
        assertEquals("科普宣教", title(science));
        assertEquals(Arrays.asList("v1", "v20", "v2", "v21"), ids(rows(science.findViewById(R.id.rvContent), 4)));
    }

    @Test
    public void videoTabShowsMyChannelsAndTheChannelsIChooseComeBackInMyOrder() throws Exception {
        signIn(server, "13800000001");
        HomeActivity home = home();
        click(home.findViewById(R.id.rbVideo));
        VideoFragment tab = (VideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        RecyclerView grid = tab.getView().findViewById(R.id.rvContent);
        // The count includes the leading all-videos tab plus the three channels of this user.
        await(() -> tabs.getTabCount() == 4 ? true : null);
        assertEquals("全部 心血管 肿瘤 骨科", names(tabs));
        assertEquals(15, rows(grid, 15).size());
        // Index 2 is the second channel after the all-videos tab.
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("v3", "v4", "v11", "v22"), ids(rows(grid, 4)));
        tap(grid, 0, 0);
        assertEquals("v3", started(home, VideoIntroActivity.class).getStringExtra("id"));

        click(tab.getView().findViewById(R.id.tvAdd));
        // The add button opens the channel chooser, and started returns its intent.
        VideoTagActivity choose = open(VideoTagActivity.class, started(home, VideoTagActivity.class));
        // The three channels in mine match the tabs except the all-videos tab. The two lists are
        // kept and read again after the taps below.
        List<Tag> mine = rows(choose.rvMyTag, 3);
        List<Tag> other = rows(choose.rvOtherTag, 5);
        assertEquals("神经", other.get(0).getName());
        tap(choose.rvMyTag, 0, R.id.ivDelete); // 心血管 goes to the others
        tap(choose.rvOtherTag, 0, 0);          // 神经 joins mine
        // Deleting the first channel and adding the first other channel leaves it last in mine.
        assertEquals("肿瘤 骨科 神经", mine.stream().map(Tag::getName).collect(Collectors.joining(" ")));
        assertEquals("心血管", other.get(other.size() - 1).getName());
        // tvRight saves the choice; the chooser then finishes, and the tab strip rebuilds in the
        // new order.
        click(choose.tvRight);
        await(() -> choose.isFinishing() ? true : null);
        assertTrue(choose.isFinishing());
        await(() -> names(tabs).equals("全部 肿瘤 骨科 神经") ? true : null);
        assertEquals("全部 肿瘤 骨科 神经", names(tabs));
    }

    private static String names(TabLayout tabs) {
        StringBuilder sb = new StringBuilder();
        // Tab texts are joined with single spaces and no leading space; four tabs a, b, c and d
        // give "a b c d".
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        return sb.toString();
    }

    @Test
    public void searchFindsLivesAndVideosAndKeepsItsHistory() throws Exception {
        HomeActivity home = home();
        click(home.findViewById(R.id.rbVideo));
        VideoFragment tab = (VideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        click(tab.getView().findViewById(R.id.ivRight));
        // Built through a controller rather than open, so the test can pause and stop this screen
        // before opening a second one.
        ActivityController<SearchVideoActivity> c = Robolectric.buildActivity(SearchVideoActivity.class,
                started(home, SearchVideoActivity.class)).setup();
        SearchVideoActivity search = c.get();
        search(search.etSearch, "肺癌");
        // A live with the keyword comes back before a video with it.
        assertEquals(Arrays.asList("l1", "v3"), ids(rows(search.rvContent, 2))); // the live first
        tap(search.rvContent, 0, 0);
        // A live row starts LiveIntroActivity with a liveId extra rather than a video intro.
        assertEquals("l1", started(search, LiveIntroActivity.class).getStringExtra("liveId"));
        search(search.etSearch, "康复");
        rows(search.rvContent, 3);
        search(search.etSearch, "");  // searches all, adds no history
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) search.rvContent.getAdapter();
        assertNotNull(await(() -> results.getData().size() >= 10 ? true : null)); // the first page of 10
        // The first screen is paused and stopped before a second one is opened.
        c.pause().stop();

        SearchVideoActivity again = open(SearchVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class));
        // A freshly opened search screen shows the history list before anything is searched.
        assertEquals(View.VISIBLE, again.rvSearch.getVisibility());
        List<String> history = rows(again.rvSearch, 2);
        // The latest search comes first, and the empty search left no entry.
        assertEquals(Arrays.asList("康复", "肺癌"), history);
        // Tapping an entry's text puts it back in the box and searches it again, which brings back
        // the two results from before.
        tap(again.rvSearch, 1, R.id.tvItem);
        assertEquals("肺癌", again.etSearch.getText().toString());
        rows(again.rvContent, 2);
        click(again.etSearch);
        tap(again.rvSearch, 0, R.id.ivDelete);
        // Deleting the first entry removes the newer keyword from the same list that was read
        // earlier.
        assertEquals(Arrays.asList("肺癌"), history);
    }

    @Test
    public void introShowsTheVideoItsAuthorPriceCountsAndRelatedVideos() throws Exception {
        VideoIntroActivity intro = intro("13800000001", "v3");
        assertEquals("肺癌早期筛查与诊断", intro.tvTitle.getText().toString());
        // The name line joins the author's name and title with a space.
        assertEquals("王建国 肿瘤外科专家", intro.tvNameTitle.getText().toString());
        assertEquals("复旦大学附属肿瘤医院", intro.tvHospital.getText().toString());
        assertEquals("已关注", intro.tvFollow.getText().toString());
        assertEquals(View.GONE, intro.llPrice.getVisibility()); // free
        // Counts are shown in parentheses, and the like count is shown capped with a plus sign.
        assertEquals("(2)", intro.tvAllComment.getText().toString());
        assertEquals("(120+)", intro.tvAllLike.getText().toString());
        assertEquals(Arrays.asList("v4", "v8", "v11", "v22"), ids(rows(intro.rvVideo, 4)));
        tap(intro.rvVideo, 0, 0);
        // The first related video is paid, so its own intro shows the price row.
        VideoIntroActivity paid = open(VideoIntroActivity.class, started(intro, VideoIntroActivity.class));
        await(() -> paid.tvTitle.getText().length() > 0 ? true : null);
        assertEquals(View.VISIBLE, paid.llPrice.getVisibility());
        assertEquals("30医币", paid.tvPrice.getText().toString());
    }

    @Test
    public void coverTapPlaysWithTheKeyOfAVipCardAndACommonCardUnlocksAnOrganizationsVideo() throws Exception {
        VideoIntroActivity intro = intro("13800000001", "v1"); // holds the common card; v1 is 示例机构's
        click(intro.ivCover);
        Intent play = started(intro, SimplePlayActivity.class);
        COSKey key = (COSKey) play.getSerializableExtra("key");
        // The play intent carries a COSKey split into a storage path and a file name for v1.
        assertEquals("video/2026", key.getPath());
        assertEquals("v1.mp4", key.getFileName());
        // Only a non-empty signature is checked, not its value.
        assertFalse(key.getSign().isEmpty());
        SimplePlayActivity player = open(SimplePlayActivity.class, play);
        assertNotNull(player.findViewById(R.id.videoView));
    }

    @Test
    public void withoutACardTheCoverTapOffersTheCommonCard() throws Exception {
        VideoIntroActivity intro = intro("13800000007", "v1");
        click(intro.ivCover);
        // started is the check here: it fails unless the card screen was launched.
        started(intro, CommonVipCardActivity.class);
    }

    @Test
    public void commentOnTheIntroThenReadAndAddOnTheCommentsPage() throws Exception {
        VideoIntroActivity intro = intro("13800000001", "v3");
        click(intro.findViewById(R.id.tvComment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty box shows a toast and leaves the dialog open.
        click(dialog.findViewById(R.id.tvSend));
        assertEquals("请输入评论内容", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etComment)).setText("筛查间隔讲得很好");
        click(dialog.findViewById(R.id.tvSend));
        assertFalse(dialog.isShowing());
        // The count rises from 2 to 3 on the intro right away, even though the toast says the
        // comment still waits for review.
        await(() -> "(3)".contentEquals(intro.tvAllComment.getText()) ? true : null);
        assertEquals("评论成功，待审核通过后方可显示", toast());
        assertEquals("(3)", intro.tvAllComment.getText().toString());

        click(intro.tvAllComment);
        CommentActivity all = open(CommentActivity.class, started(intro, CommentActivity.class));
        assertEquals("全部评论", title(all));
        // The comment just posted heads the full list.
        List<UserComment> comments = rows(all.rvContent, 3);
        assertEquals("筛查间隔讲得很好", comments.get(0).getComment());
        assertEquals("李明医生", comments.get(0).getUser().getNickName());
        comments.add(new UserComment()); // one whose user is gone shows without a badge
        all.rvContent.getAdapter().notifyDataSetChanged();
        layOut(all.rvContent);
        assertEquals(View.GONE, all.rvContent.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivLevel).getVisibility());
        // The blank row is taken out again so the later count of 4 covers only real comments.
        comments.remove(3);
        ViewGroup page = (ViewGroup) all.rvContent.getParent(); // the rows hold a tvComment too
        // Only the page-level tvComment is clicked; scanning the list's parent skips the ones
        // inside the rows.
        for (int i = 0; i < page.getChildCount(); i++) if (page.getChildAt(i).getId() == R.id.tvComment) click(page.getChildAt(i));
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.etComment)).setText("补充：高危人群每年一次");
        click(second.findViewById(R.id.tvSend));
        // The new comment is added at the top of the list, which now holds four.
        assertEquals("补充：高危人群每年一次", ((UserComment) rows(all.rvContent, 4).get(0)).getComment());
    }

    @Test
    public void likeAddsOneOnceAndALikedVideoSendsNothing() throws Exception {
        VideoIntroActivity intro = intro("13800000001", "v4");
        // The like button starts at 45 for this video; one tap should make it 46.
        assertEquals("(45)", intro.tvAllLike.getText().toString());
        click(intro.tvAllLike);
        await(() -> "(46)".contentEquals(intro.tvAllLike.getText()) ? true : null);
        assertEquals("点赞", toast());
        assertEquals("(46)", intro.tvAllLike.getText().toString());
        // The server's own count confirms the like was stored, not just shown.
        assertEquals(46, detail("v4").getLikeCount());
        // Toasts are cleared, so the null check below shows the second tap raised none.
        ShadowToast.reset();
        click(intro.tvAllLike);
        // Waiting 300 milliseconds and then idling gives any request from the second tap time to
        // finish before the count is read.
        Thread.sleep(300);
        idle();
        assertNull(toast());
        assertEquals(46, detail("v4").getLikeCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myVideosWatchedAndPublishedAndEditingOneUploadsCoverAndAttachment() throws Exception {
        signIn(server, "13800000001");
        MyVideoActivity mine = open(MyVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class));
        // The first tab lists the videos this user has watched.
        assertEquals(Arrays.asList("v3", "v6"), ids(rows(mine.rvContent, 2)));
        mine.tabLayout.getTabAt(1).select();
        // The old tab's rows may still be showing, so the wait is for the published tab's first
        // row.
        await(() -> ((List<LiveVideo>) ((BaseQuickAdapter<?, ?>) mine.rvContent.getAdapter()).getData()).get(0).getId().equals("v12") ? true : null);
        assertEquals(Arrays.asList("v12", "v20", "v9"), ids(rows(mine.rvContent, 3)));
        // Each published row has an edit button that opens EditVideoActivity for that video.
        tap(mine.rvContent, 0, R.id.tvEdit);
        EditVideoActivity edit = open(EditVideoActivity.class, started(mine, EditVideoActivity.class));
        assertEquals("房颤的心电图识别", edit.etTitle.getText().toString());

        // A blank title of one space is refused: the title field gets an error.
        edit.etTitle.setText(" ");
        click(edit.findViewById(R.id.btnCommit));
        assertNotNull(edit.etTitle.getError());
        edit.etTitle.setText("房颤心电图的识别与鉴别");

        // a new cover: a picture from the album, then the crop writes its file
        File photo = File.createTempFile("photo", ".jpg");
        // Tapping the cover opens a dialog; its picture option starts an album pick.
        click(edit.findViewById(R.id.rlCover));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPicture));
        Intent album = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // An album result starts a crop, whose output file the test writes itself.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        write(crop);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        cancelledCrop(edit, R.id.rlCover); // a second pick whose crop is cancelled keeps the first

        File slides = File.createTempFile("slides", ".pdf");
        Files.write(slides.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        click(edit.findViewById(R.id.llIntro));
        Intent add = started(edit, AddIntroActivity.class);
        AddIntroActivity addIntro = open(AddIntroActivity.class, add);
        ((EditText) addIntro.findViewById(R.id.etIntro)).setText("新的简介");
        // tvUpload starts a file pick, answered here with the test file.
        click(addIntro.findViewById(R.id.tvUpload));
        Intent pickFile = shadowOf(addIntro).getNextStartedActivity();
        shadowOf(addIntro).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slides)));
        click(addIntro.findViewById(R.id.tvRight));
        assertTrue(addIntro.isFinishing());
        // No real activity stack runs, so AddIntroActivity's result code and intent are handed
        // back to the edit screen by hand.
        shadowOf(edit).receiveResult(add, shadowOf(addIntro).getResultCode(), shadowOf(addIntro).getResultIntent());
        assertEquals("已设置", edit.tvIntro.getText().toString());
        // The second commit uploads the new cover and attachment, then saves the video.
        click(edit.findViewById(R.id.btnCommit));
        await(() -> edit.isFinishing() ? true : null);
        assertEquals("修改成功", toast());

        LiveVideo saved = detail("v12");
        assertEquals("房颤心电图的识别与鉴别", saved.getTitle());
        assertEquals("新的简介", saved.getDescription());
        // The new cover must have landed in the storage directory under cover/.
        assertTrue(saved.getCover(), saved.getCover().startsWith("cover/") && saved.getCover().endsWith(".jpg")
                && new File(System.getProperty("cos.dir"), saved.getCover()).isFile());
        assertTrue(saved.getAttachment(), saved.getAttachment().startsWith("attachment/video/") && saved.getAttachment().endsWith(".pdf"));
        assertTrue(new File(System.getProperty("cos.dir"), saved.getAttachment()).isFile());
    }

    /** Writes a picture where the crop intent asks for it. */
    private static void write(Intent intent) throws Exception {
        // The crop intent names its output through EXTRA_OUTPUT, and the file is written at that
        // Uri's path.
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    }

    @Test
    public void editChecksTheCoverAndAFailedUploadSaysSo() throws Exception {
        signIn(server, "13800000001");
        // A copy of v12 whose cover is cleared is passed straight to the edit screen as its video
        // extra.
        LiveVideo noCover = detail("v12");
        noCover.setCover(null);
        EditVideoActivity edit = open(EditVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class).putExtra("video", noCover));
        click(edit.findViewById(R.id.btnCommit));
        // With no cover, the commit stops at a toast.
        assertEquals("请添加封面图", toast());

        EditVideoActivity again = open(EditVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class).putExtra("video", detail("v12")));
        click(again.findViewById(R.id.llIntro));
        Intent add = started(again, AddIntroActivity.class);
        shadowOf(again).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("intro", "简介")
                .putExtra("attachmentPath", new File(System.getProperty("cos.dir"), "missing.pdf").getPath()));
        click(again.findViewById(R.id.btnCommit));
        assertEquals("创建失败", toast());
        // After the failed upload the screen stays open, and the server still has the old title.
        assertFalse(again.isFinishing());
        assertEquals("房颤的心电图识别", detail("v12").getTitle());

        // a picture whose crop is cancelled leaves the stored cover
        String cover = detail("v12").getCover();
        EditVideoActivity third = open(EditVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class).putExtra("video", detail("v12")));
        // A crop that is cancelled leaves the edit screen with the cover it already had.
        cancelledCrop(third, R.id.rlCover);
        click(third.findViewById(R.id.btnCommit));
        await(() -> third.isFinishing() ? true : null);
        assertEquals("修改成功", toast());
        assertEquals(cover, detail("v12").getCover());
    }

    @Test
    public void anAnswerAfterTheIntroClosedTouchesNoView() throws Exception {
        signIn(server, "13800000001"); // follows v3's author
        ActivityController<VideoIntroActivity> screen = Robolectric.buildActivity(VideoIntroActivity.class,
                new Intent().putExtra("id", "v3")).setup();
        // The follow label must have come back before the click, so the click sends an unfollow.
        await(() -> screen.get().tvFollow.getText().length() > 2 ? true : null);
        screen.get().tvFollow.performClick();
        // The screen is destroyed before the answer arrives; the toast below still appears, and no
        // view is touched.
        screen.pause().stop().destroy();
        assertEquals("取消关注成功", await(ServerCalls::toast));
    }

    @Test
    public void tapsWithoutTheirDataDoNothing() throws Exception {
        // This video's author id matches no user on the server, so the intro has no author to
        // follow.
        server.add("videos", "{\"id\":\"v99\",\"userId\":\"u404\",\"title\":\"无作者\"}");
        VideoIntroActivity orphan = open(VideoIntroActivity.class, new Intent().putExtra("id", "v99"));
        await(() -> orphan.tvTitle.getText().length() > 0 ? true : null);
        click(orphan.findViewById(R.id.tvFollow)); // no author to follow

        server.stop(); // nothing will come
        VideoIntroActivity intro = open(VideoIntroActivity.class, new Intent().putExtra("id", "v3"));
        // Each tap lands before any detail could arrive, so none of them has data to act on.
        for (int id : new int[]{R.id.ivCover, R.id.ivAvatar, R.id.tvFollow, R.id.tvAllLike}) click(intro.findViewById(id));
        // None of the taps starts an activity.
        assertNull(shadowOf(intro).getNextStartedActivity());

        ArrayList<Tag> mine = new ArrayList<>(Arrays.asList(new Tag("心血管"), new Tag("肿瘤")));
        // The chooser gets its channels straight from the list extra, with no server behind it.
        VideoTagActivity choose = open(VideoTagActivity.class, new Intent().putExtra("list", mine));
        tap(choose.rvMyTag, 0, R.id.ivDelete);
        assertEquals(1, choose.rvMyTag.getAdapter().getItemCount());
        // A new server is started so tearDown has one to stop.
        server = ServerCalls.start();
    }
}
