/*
 * Follows buying VIP cards and reading messages through the app's screens against AppServer, with
 * the user chosen per test by signing in a phone number. The pay helper requires a loading dialog
 * right after the pay tap and none once loaded returns; each payment test then checks whether the
 * card screen finished. WeChat replies are fed straight to CommonVipCardActivity.onResp. The
 * message test polls the server itself through HttpManager until the newest message is marked
 * read, and only then reopens the list. The row, tap and idle helpers come from
 * HomeOrganizationJobsTest.
 */
package com.fentano.doctorsay.activity.organization;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.loaded;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.activity.organization.HomeOrganizationJobsTest.idle;
import static com.fentano.doctorsay.activity.organization.HomeOrganizationJobsTest.rows;
import static com.fentano.doctorsay.activity.organization.HomeOrganizationJobsTest.tap;
import static com.fentano.doctorsay.activity.organization.HomeOrganizationJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.mine.MessageActivity;
import com.fentano.doctorsay.activity.mine.MessageDetailActivity;
import com.fentano.doctorsay.activity.start.HomeActivity;
import com.fentano.doctorsay.activity.user.CommonVipCardActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * Buying VIP cards (Alipay, WeChat Pay) and reading messages on the app's own screens
 * against the server replacement. Billing answers unpaid; PaidPayTask, here only, answers paid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCardAndMessageJobsTest {
    /**
     * Each test starts this fresh in setUp and stops it in tearDown.
     */
    private AppServer server;

    /** Alipay answering that the order was paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /** The order info of the last payment. */
        public static String paid;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            paid = orderInfo;
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String alertMessage() {
        // This reads the standard message view of the most recent dialog. It fails if that dialog
        // has no such view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps pay and waits for the loading dialog it shows to end. */
    private static void pay(android.app.Activity screen) throws InterruptedException {
        // Both card screens are used through BaseActivity so that the loading field can be
        // checked.
        BaseActivity<?> shown = (BaseActivity<?>) screen;
        screen.findViewById(R.id.btnPay).performClick();
        // The dialog must already be showing right after the click, so the payment request runs
        // asynchronously.
        assertTrue(shown.loading.isShowing());
        loaded(shown);
        assertFalse(shown.loading.isShowing());
    }

    /** Whether the server's list has the newest message read. */
    @SuppressWarnings("unchecked")
    private static boolean newestRead() throws InterruptedException {
        // into(got) fills the reference from the request's callback. await then waits on got::get
        // until a value is set.
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getMessage(null, 0, into(got));
        // The first object of the returned list is taken as the newest message.
        return ((TotalList<Message>) await(got::get)).getObjects().get(0).isReaded();
    }

    /** Waits, as a user does before a tap, for the video's or live's details: its title. */
    private static void detailsShown(android.app.Activity intro) throws InterruptedException {
        TextView title = intro.findViewById(R.id.tvTitle);
        // The title being non-empty is the sign that the screen's details have loaded.
        await(() -> title.length() > 0 ? title : null);
    }

    private static VipCardActivity orgCards(String orgId) {
        // The screen gets only an orgId extra, the same key VipCardActivity is started with from a
        // live's enter button.
        return Robolectric.buildActivity(VipCardActivity.class, new Intent().putExtra("orgId", orgId)).setup().get();
    }

    @Test
    public void orgLiveWithoutCardOpensItsCardsAndUnpaidAlipayKeepsThemOpen() throws Exception {
        signIn(server, "13800000007");
        LiveIntroActivity live = Robolectric.buildActivity(LiveIntroActivity.class,
                new Intent().putExtra("liveId", "l20")).setup().get();
        detailsShown(live);
        // Live l20 belongs to organization o1. Entering it without a card starts the card screen
        // for that organization.
        Intent intent = tap(live, live.findViewById(R.id.btnEnter), VipCardActivity.class);
        assertEquals("o1", intent.getStringExtra("orgId"));

        VipCardActivity cards = Robolectric.buildActivity(VipCardActivity.class, intent).setup().get();
        // The alert is shown as soon as the card screen opens, before any rows are checked.
        assertEquals("观看机构视频需要购买VIP卡", alertMessage());
        List<View> rows = rows(cards.findViewById(R.id.rvContent), 2);
        assertEquals("示例机构季卡", text(rows.get(0), R.id.tvName));
        assertEquals("¥88.00", text(rows.get(0), R.id.tvPrice));
        assertEquals("¥120.00", text(rows.get(0), R.id.tvDisplayPrice));
        // The second card is selected first; idle lets the selection settle before paying.
        rows.get(1).performClick();
        idle();
        pay(cards);
        // Without PaidPayTask the payment answer is unpaid, so the screen stays open.
        assertFalse(cards.isFinishing());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayClosesTheCardsAndWithoutACardPayDoesNothing() throws Exception {
        signIn(server, "13800000007");
        // Organization o3 has no cards, so the pay tap below has nothing to buy.
        VipCardActivity none = orgCards("o3");
        idle();
        none.findViewById(R.id.btnPay).performClick();
        // No loading dialog means the tap started no request at all.
        assertFalse(none.loading.isShowing());
        assertFalse(none.isFinishing());

        // o1 has two cards; rows waits for them before pay is tapped.
        VipCardActivity cards = orgCards("o1");
        rows(cards.findViewById(R.id.rvContent), 2);
        pay(cards);
        // With PaidPayTask the paid answer finishes the card screen.
        assertTrue(cards.isFinishing());
    }

    @Test
    public void videoWithoutCardOpensCommonCardsAndTheWeChatRequestClosesThem() throws Exception {
        signIn(server, "13800000007");
        VideoIntroActivity video = Robolectric.buildActivity(VideoIntroActivity.class,
                new Intent().putExtra("id", "v4")).setup().get();
        detailsShown(video);
        // Tapping the cover of video v4 without a card opens the common cards instead of a single
        // organization's.
        Intent intent = tap(video, video.findViewById(R.id.ivCover), CommonVipCardActivity.class);

        CommonVipCardActivity cards = Robolectric.buildActivity(CommonVipCardActivity.class, intent).setup().get();
        assertEquals("观看视频需要购买VIP卡", alertMessage());
        List<View> rows = rows(cards.findViewById(R.id.rvContent), 2);
        assertEquals("通用会员年卡", text(rows.get(1), R.id.tvName));
        pay(cards);
        assertTrue(cards.isFinishing()); // the code closes it once the request is handed to WeChat
    }

    @Test
    public void weChatErrorReplyShowsItsResultAndSuccessCloses() {
        CommonVipCardActivity cards = Robolectric.buildActivity(CommonVipCardActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        // errCode -2 is set to simulate a failed reply; the expected toast text is "-1", not the
        // code itself.
        cancelled.errCode = -2;
        cards.onResp(cancelled);
        assertEquals("-1", ShadowToast.getTextOfLatestToast());
        assertFalse(cards.isFinishing());

        // A fresh PayResp keeps its default errCode of 0, and that reply closes the screen.
        cards.onResp(new PayResp());
        assertTrue(cards.isFinishing());
    }

    @Test
    public void messagesShowUnreadUntilTheDetailIsOpened() throws Exception {
        signIn(server, "13800000001");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<View> rows = rows(messages.findViewById(R.id.rvContent), 3);
        assertEquals("您报名的直播即将开始", text(rows.get(0), R.id.tvTitle));
        // A visible tvReaded marks an unread message, so the first two rows are unread and the
        // third is read.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tvReaded).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tvReaded).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.tvReaded).getVisibility());

        Intent intent = tap(messages, rows.get(0), MessageDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row is drawn again
        RecyclerView list = messages.findViewById(R.id.rvContent);
        // The first row is redrawn as read locally, before the server has recorded it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvReaded).getVisibility());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        MyWebView web = detail.findViewById(R.id.myWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/user/message/detail/m2"));
        // The detail page is loaded with the stored token as its Authorization header.
        assertEquals(SPUtil.getUserToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // This polls the server for up to 10 s of real time and idles between tries until the
        // newest message reads as read. On timeout it stops quietly and the checks that follow
        // fail.
        for (long end = System.currentTimeMillis() + 10000; !newestRead() && System.currentTimeMillis() < end; ) idle();

        // the server now has it read: the list opened again shows it so
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        rows = rows(again.findViewById(R.id.rvContent), 3);
        // Only the opened message changes; the second row stays unread.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tvReaded).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tvReaded).getVisibility());
    }

    @Test
    public void guestOpeningMessagesIsSentToSignIn() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // A guest's request is answered with 401, which sends the app back to HomeActivity.
        Intent home = await(() -> shadowOf(messages).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The tag extra must be TAG_LOG_OUT; 0 is only the default if the extra is absent.
        assertEquals(HomeActivity.TAG_LOG_OUT, home.getIntExtra("tag", 0));
        assertEquals(messages.getString(R.string.http_response_error_401), ShadowToast.getTextOfLatestToast());
    }
}
