/*
 * Drives the live room end to end under Robolectric: each test starts a local AppServer afresh,
 * signs in as the viewer or the host, opens LiveIntroActivity for a live and builds LiveActivity
 * from the intent the intro starts. Messages and commands from other members are handed to
 * ILVLiveManager.receive, and the main looper is then idled so the activity has handled them
 * before anything is asserted. Results are read back from views, toasts, dialogs, a popup window
 * and the log, and from the server for live status, mute flag and coin balance. Waits pass await
 * lambdas that return null until the expected state appears.
 */
package com.fentano.doctorsay.activity.live;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.balance;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.idle;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.toast;
import static com.fentano.doctorsay.activity.live.LiveJobsTest.live;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.ServerCalls;
import com.fentano.doctorsay.adapter.live.InviteAdapter;
import com.fentano.doctorsay.adapter.live.LiveMessageAdapter;
import com.fentano.doctorsay.domain.LiveAuth;
import com.fentano.doctorsay.domain.LiveMessage;
import com.fentano.doctorsay.http.HttpManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * The live room's jobs as a viewer and as the host, on LiveActivity entered from LiveIntroActivity,
 * against the server replacement; another member's messages come in through the messaging stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final String VIEWER = "13800000007"; // u7: 5 医币, 30 points
    private static final String HOST = "13800000001"; // u1: verified, owns l40 (public) and l41 (private)

    /**
     * Replaced for every test by setUp and stopped by tearDown, so balances, live statuses and
     * mute flags changed by one test never reach the next.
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

    /** Signs in, opens the live's intro and taps its enter button once it reads label. */
    private LiveActivity enter(String phone, String liveId, String label) throws Exception {
        signIn(server, phone);
        LiveIntroActivity intro = Robolectric.buildActivity(LiveIntroActivity.class,
                new Intent().putExtra("liveId", liveId)).setup().get();
        TextView enter = intro.findViewById(R.id.btnEnter);
        TextView title = intro.findViewById(R.id.tvTitle); // set with the live's details
        // The lambda gives the label only once the title has been filled and the button reads that
        // label, and null before then; checking the title too keeps the tap from landing before
        // the live's details have come.
        assertEquals(label, await(() -> title.length() > 0 && label.equals(enter.getText().toString()) ? label : null));
        click(intro, R.id.btnEnter);
        // The intro starts the room from its button's click handler, possibly after a server
        // reply, so the started intent is polled for rather than read once.
        Intent intent = await(() -> shadowOf(intro).getNextStartedActivity());
        assertNotNull("the room did not open", intent);
        // Building from the intro's own intent gives LiveActivity the same extras a real launch
        // would.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Lets the room's first posted work finish before the caller starts tapping.
        idle();
        return live;
    }

    /** The host starts l40 as a phone push. */
    private LiveActivity startPhoneLive() throws Exception {
        LiveActivity live = enter(HOST, "l40", "开始直播");
        click(live, R.id.tvLive);
        awaitStatus("l40", 1);
        return live;
    }

    /** Waits (10 s at most) for the server to give the live this status. */
    private static void awaitStatus(String liveId, int status) throws InterruptedException {
        // 100 tries of 100 ms each give the 10 s bound; the loop stops early as soon as the status
        // matches.
        for (int i = 0; i < 100 && live(liveId).getLiveStatus() != status; i++) Thread.sleep(100);
        // Repeats the check after the loop so that a timeout fails with the expected and actual
        // status rather than passing silently.
        assertEquals(status, live(liveId).getLiveStatus());
    }

    private static String room() {
        // The group id of the room currently joined; group messages must carry it to be shown, and
        // the push address is built from it.
        return ILVLiveManager.getInstance().getRoomGroupId();
    }

    /** Another member sends a command, to the room (group) or to this user alone. */
    private static void receive(int cmd, String param, boolean group, String senderId, String nickName) {
        ILVCustomCmd c = new ILVCustomCmd();
        c.setCmd(cmd);
        c.setParam(param);
        // The group flag picks between a room-wide message and a one-to-one message, and the
        // activity treats the two differently.
        c.setType(group ? ILVText.ILVTextType.eGroupMsg : ILVText.ILVTextType.eC2CMsg);
        ILVLiveManager.getInstance().receive(c, senderId, nickName);
        // Runs the handlers posted by receive so the UI has reacted by the time the caller
        // asserts.
        idle();
    }

    /**
     * Flattens the message list into "itemType sender content" strings, so a text line from a
     * sender reads like "1 sender text" and tests can compare whole lists at once.
     */
    private static List<String> lines(LiveActivity live) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = live.findViewById(R.id.rvMessage);
        for (LiveMessage m : ((LiveMessageAdapter) rv.getAdapter()).getData()) {
            out.add(m.getItemType() + " " + m.getSenderName() + " " + m.getContent());
        }
        return out;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Returns the resource id the ImageView's current drawable was inflated from, which lets a
        // test compare it with R.mipmap ids to tell which state icon is shown.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the list's row at position as a finger would. */
    private static void tap(RecyclerView rv, int position) {
        // findViewByPosition only finds rows that are laid out, so the position must already be on
        // screen or the tap has no view to hit.
        ServerCalls.tap(rv, rv.getLayoutManager().findViewByPosition(position));
        idle();
    }

    private static String decodeQr(Dialog dialog) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        // One int per pixel: a 300 by 300 bitmap needs 90000 entries, read row by row with the
        // width as the stride.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // QRCodeReader throws if no code can be found in the image, which fails the test instead
        // of returning a wrong address.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void viewerChatsAndLikesAndIsMutedByTheHost() throws Exception {
        LiveActivity live = enter(VIEWER, "l1", "进入直播间");
        click(live, R.id.ivMessage);
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with an empty field only raises a toast and keeps the input dialog open.
        input.findViewById(R.id.tvSend).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) input.findViewById(R.id.etContent)).setText("请问靶向药耐药后怎么办？");
        input.findViewById(R.id.tvSend).performClick();
        idle();
        assertFalse(input.isShowing());

        ILVLiveManager.getInstance().receive(new ILVText(ILVText.ILVTextType.eGroupMsg, room(), "大家好"), "u3", "陈静");
        // This message names a group other than room(), so the list must still hold just two
        // lines.
        ILVLiveManager.getInstance().receive(new ILVText(ILVText.ILVTextType.eGroupMsg, "9999", "别的直播间"), "u6", "赵敏");
        idle();
        assertEquals(Arrays.asList("1 周涛 请问靶向药耐药后怎么办？", "1 陈静 大家好"), lines(live));

        ViewGroup hearts = live.findViewById(R.id.heartLayout);
        live.findViewById(R.id.ivLike).performClick();
        live.findViewById(R.id.ivLike).performClick(); // within a second: no second heart
        assertEquals(1, hearts.getChildCount());

        // Command 2302 with "1" disables the message button but leaves the message list visible;
        // "0" turns it back on.
        receive(2302, "1", true, "u2", "王建国");
        assertEquals("主播禁言", toast());
        assertFalse(live.findViewById(R.id.ivMessage).isEnabled());
        assertEquals(View.VISIBLE, live.findViewById(R.id.rvMessage).getVisibility());
        receive(2302, "0", true, "u2", "王建国");
        assertEquals("可以发言了", toast());
        assertTrue(live.findViewById(R.id.ivMessage).isEnabled());
        // Both commands are also logged as type 3 lines, after the two chat lines at positions 0
        // and 1.
        assertEquals(Arrays.asList("3 王建国 1", "3 王建国 0"), lines(live).subList(2, 4));
    }

    @Test
    public void viewerShortOfCoinsExchangesPointsThenSendsAGift() throws Exception {
        LiveActivity live = enter(VIEWER, "l1", "进入直播间");
        click(live, R.id.ivGift);
        RecyclerView gifts = live.findViewById(R.id.rvGift);
        // The gift list fills from the server after the panel opens, so its size is awaited before
        // any row is tapped.
        assertEquals(4, await(() -> gifts.getAdapter().getItemCount() >= 4 ? gifts.getAdapter().getItemCount() : null).intValue());

        tap(gifts, 2); // 咖啡, 10 医币
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no count: nothing is sent (a send would fail short)
        click(live, R.id.ivGift);
        tap(gifts, 2);
        count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.etNumber)).setText("3000000000"); // more than an int holds: nothing either
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View exchange = live.findViewById(R.id.exchangeWidget);
        // Neither the empty count nor the count past the int maximum of 2147483647 reached a send,
        // so the exchange panel stays hidden.
        assertEquals(View.GONE, exchange.getVisibility());

        click(live, R.id.ivGift);
        tap(gifts, 2);
        count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.etNumber)).setText("1");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One coffee at 10 coins against a balance of 5 opens the exchange panel and asks for
        // points first.
        await(() -> exchange.getVisibility() == View.VISIBLE ? "" : null);
        assertEquals("医币不足，请先用积分兑换医币", toast());
        TextView hint = live.findViewById(R.id.tvHint); // shows the exchange rate once it has come
        // The rate arrives from the server, so the points keypad is only used once the hint has
        // text.
        await(() -> hint.length() > 0 ? hint : null);

        click(live, R.id.tvSure);
        // Confirming with no points entered is refused with a toast and nothing is exchanged.
        assertEquals("请输入正确的积分兑换数量", toast());
        ((TextView) live.findViewById(R.id.tvPoint)).setText("30000000000"); // more than an int holds
        // Clears the earlier toast so the next check can only pass on a toast raised by this
        // second confirm.
        ShadowToast.reset();
        click(live, R.id.tvSure);
        assertEquals("请输入正确的积分兑换数量", toast());
        ((TextView) live.findViewById(R.id.tvPoint)).setText("");
        // Keying 3 then 0 enters 30 points, all the viewer holds.
        click(live, R.id.tvThree);
        click(live, R.id.tvZero);
        // 30 points convert to 3 coins, which gives 10 points per coin.
        assertEquals("(可兑换3医币)", ((TextView) live.findViewById(R.id.tvBalance)).getText().toString());
        click(live, R.id.tvSure);
        assertEquals("兑换医币成功", await(() -> "兑换医币成功".equals(toast()) ? toast() : null));
        // 5 coins held plus 3 exchanged gives 8.
        assertEquals(8, balance());

        click(live, R.id.ivGift);
        tap(gifts, 0); // 鲜花, 1 医币
        count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.etNumber)).setText("3");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String line = await(() -> lines(live).isEmpty() ? null : lines(live).get(0));
        // A gift line is type 2 and carries a JSON body whose num field holds the count sent.
        assertTrue(line, line.startsWith("2 周涛 {") && line.contains("\"num\":3"));
        // Three flowers at 1 coin each take the balance from 8 to 5.
        assertEquals(5, balance());
    }

    @Test
    public void viewerRefusesThenAcceptsTheHostsInviteToCoHostAndLeavesTheSeat() throws Exception {
        LiveActivity live = enter(VIEWER, "l1", "进入直播间");
        // Command 2049 sent one to one asks the viewer to co-host through a confirm dialog.
        receive(2049, "", false, "u2", "王建国");
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定接受主播邀请连麦？", message(invite));
        // Refusing leaves the viewer's normal controls, the gift button among them, in place.
        invite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivGift).getVisibility());

        // Clearing the log here means the search below can only match a mixing message written
        // after this acceptance.
        ShadowLog.clear();
        receive(2049, "", false, "u2", "王建国");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the seat shows the co-host's own controls: leave seat, flash, camera switch
        // and mic.
        for (int id : new int[]{R.id.ivCancelMember, R.id.ivFlashLight, R.id.ivCamera, R.id.ivVoice}) {
            assertEquals(View.VISIBLE, live.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, live.findViewById(R.id.ivGift).getVisibility());
        // a second after the push starts, the room's streams are mixed with this one's
        assertNotNull(await(() -> ShadowLog.getLogsForTag("LogUtil").stream()
                .filter(l -> l.msg.equals("云端混流成功")).findFirst().orElse(null)));

        // Leaving the seat hides the co-host controls again and brings the gift button back.
        click(live, R.id.ivCancelMember);
        assertEquals(View.GONE, live.findViewById(R.id.ivCancelMember).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivGift).getVisibility());
    }

    @Test
    public void hostStartsAPhoneBroadcastCountsTheRoomThenEndsIt() throws Exception {
        LiveActivity live = enter(HOST, "l40", "开始直播");
        // Before starting, the host is shown the panel that chooses the push source.
        assertEquals(View.VISIBLE, live.findViewById(R.id.selectWidget).getVisibility());
        click(live, R.id.tvLive);
        awaitStatus("l40", 1);
        TextView time = live.findViewById(R.id.tvRecordTime);
        // The pattern only accepts one to nine seconds, so it proves the timer has ticked at least
        // once without waiting long.
        String ticked = await(() -> time.getText().toString().matches("00:0[1-9]") ? time.getText().toString() : null);
        assertNotNull("the record timer did not run", ticked);

        // Command 1 adds a join line and raises the member count; each command 3 adds one heart
        // and no line.
        receive(1, "", true, "u3", "陈静");
        receive(3, "", true, "u3", "陈静");
        receive(3, "", true, "u3", "陈静");
        assertEquals(Arrays.asList("4 陈静 加入房间"), lines(live));
        // Reads 2 after one member joins.
        assertEquals("2", ((TextView) live.findViewById(R.id.tvMemberCount)).getText().toString());
        // Two heart commands give a heart count of 2.
        assertEquals("2", ((TextView) live.findViewById(R.id.tvHeartCount)).getText().toString());

        click(live, R.id.ivClose);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出直播？", message(confirm));
        // Confirming exit finishes the activity, and the server moves the live to status 2.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> live.isFinishing() ? "" : null);
        awaitStatus("l40", 2);
    }

    @Test
    public void hostMutesTheRoomAndSwitchesMicCameraAndFlash() throws Exception {
        LiveActivity live = startPhoneLive();
        click(live, R.id.ivShutUp);
        assertTrue(await(() -> muted("l40") ? true : null));
        assertEquals(R.mipmap.btn_live_nocom_active, icon(live, R.id.ivShutUp));
        assertEquals(View.VISIBLE, live.findViewById(R.id.llMenu).getVisibility()); // muting keeps the controls
        click(live, R.id.ivShutUp);
        assertTrue(await(() -> muted("l40") ? null : true));
        assertEquals(R.mipmap.btn_live_nocom, icon(live, R.id.ivShutUp));

        click(live, R.id.ivVoice);
        assertEquals(R.mipmap.btn_live_mic, icon(live, R.id.ivVoice));
        click(live, R.id.ivCamera);
        assertEquals(R.mipmap.btn_live_camera_active, icon(live, R.id.ivCamera));
        // The camera handle comes from the SDK's video control, so the flash mode set by the
        // button can be read from its parameters.
        Camera camera = (Camera) ILiveSDK.getInstance().getAvVideoCtrl().getCamera();
        click(live, R.id.ivFlashLight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.mipmap.btn_live_light_active, icon(live, R.id.ivFlashLight));
        click(live, R.id.ivFlashLight);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.mipmap.btn_live_light, icon(live, R.id.ivFlashLight));

        click(live, R.id.ivShutUp);
        assertTrue(await(() -> muted("l40") ? true : null));
        // The live is running and muted here, so the intro offers "继续直播", and the new room shows
        // the muted icon from the server's state.
        LiveActivity again = enter(HOST, "l40", "继续直播"); // back in the muted room
        assertEquals(R.mipmap.btn_live_nocom_active, icon(again, R.id.ivShutUp));
    }

    /**
     * Asks the server for the live's auth through the app's HttpManager, with into storing the
     * reply in the reference for await to pick up.
     */
    private static boolean muted(String liveId) {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getLiveAuth(liveId, into(got));
        try {
            return ((LiveAuth) await(got::get)).isMute();
        } catch (InterruptedException e) {
            // muted declares no checked exception so it can be used inside the await lambdas; an
            // interrupt becomes an assertion failure instead.
            throw new AssertionError(e);
        }
    }

    @Test
    public void hostPicksViewersFromTheAudienceAndInvitesThemToCoHost() throws Exception {
        LiveActivity live = startPhoneLive();
        RecyclerView bar = live.findViewById(R.id.rvInvite);
        InviteAdapter invites = (InviteAdapter) bar.getAdapter();
        idle();
        ((View) bar.findViewById(R.id.ivAdd).getParent()).performClick(); // the bar's "+"
        idle();
        PopupWindow pop = shadowOf(live.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        EditText search = pop.getContentView().findViewById(R.id.etSearch);
        assertEquals("通过名字搜索观众邀请连麦，最多邀请3个人", search.getHint().toString());
        RecyclerView members = pop.getContentView().findViewById(R.id.rvContent);
        // The popup lists two audience members once the server has answered.
        assertEquals(2, await(() -> members.getAdapter().getItemCount() >= 2 ? members.getAdapter().getItemCount() : null).intValue());

        // Searching for a name part narrows the list to the one matching member.
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> members.getAdapter().getItemCount() == 1 ? "" : null);
        idle();
        TextView invite = members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInvite);
        assertEquals("邀请连麦", invite.getText().toString());
        // The row's button toggles between invite and remove, and its text shows which state the
        // pick is in.
        invite.performClick();
        assertEquals("移除连麦", invite.getText().toString());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> members.getAdapter().getItemCount() == 2 ? "" : null);
        idle();
        // With the search cleared both members show again, and the one at position 1 is picked as
        // well.
        members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvInvite).performClick();
        pop.getContentView().findViewById(R.id.tvCancel).performClick();
        // Closing the popup puts the picks in the bar in the order they were made.
        assertEquals(Arrays.asList("u3", "u7"), Arrays.asList(invites.getData().get(0).getId(), invites.getData().get(1).getId()));

        bar.scrollToPosition(0); // the avatars go in before the "+", which stays in view: scroll back to them
        // Measuring at most 1080 wide with the current height and laying out again makes the bar
        // create view holders for positions 0 and 1.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(bar.getLeft(), bar.getTop(), bar.getLeft() + bar.getMeasuredWidth(), bar.getBottom());
        View waiting = live.findViewById(R.id.rlInvite);
        // Tapping an avatar sends an invite and shows the waiting view.
        bar.findViewHolderForAdapterPosition(0).itemView.performClick(); // invites 陈静
        assertEquals(View.VISIBLE, waiting.getVisibility());
        // Command 2051 from the invited viewer hides the waiting view and makes that viewer the
        // current co-host.
        receive(2051, "", false, "u3", "陈静");
        assertEquals(View.GONE, waiting.getVisibility());
        assertEquals("u3", invites.getCurrentMcId());

        bar.findViewHolderForAdapterPosition(1).itemView.performClick(); // drops 陈静, then invites 周涛
        // Dropping the current co-host comes before the new invite, so the waiting view may show
        // only after a delay.
        await(() -> waiting.getVisibility() == View.VISIBLE ? "" : null);
        // Command 2052 from the invited viewer is a refusal: a toast and the waiting view hidden.
        receive(2052, "", false, "u7", "周涛");
        assertEquals("观众拒绝了您的连麦", toast());
        assertEquals(View.GONE, waiting.getVisibility());
    }

    @Test
    public void qrCodesShowThePushAddressOfTheChosenSource() throws Exception {
        LiveActivity live = enter(HOST, "l41", "开始直播"); // private phone live: the push address, not mute
        awaitStatus("l41", 1);
        assertEquals(View.GONE, live.findViewById(R.id.ivShutUp).getVisibility());
        // A phone push goes to the room's group id joined with "_u1" under the push host's path.
        String push = "rtmp://push.ilive.example/live/" + room() + "_u1";
        click(live, R.id.ivPullQRCode);
        // The dialog's image must decode to exactly that address.
        assertEquals(push, decodeQr(ShadowDialog.getLatestDialog()));

        LiveActivity other = enter(HOST, "l40", "开始直播"); // pushed from another device: the live's own push address
        click(other, R.id.tvOther);
        awaitStatus("l40", 1);
        // Choosing the other source stores 2 as the push source, and the QR code then shows the
        // live's own stored push address rather than one built from the room.
        assertEquals(2, live("l40").getPushSource());
        click(other, R.id.ivQRCode);
        assertEquals("rtmp://push.live.example/live/sl40", decodeQr(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void viewersRoomClosesWhenTheHostEndsTheLive() throws Exception {
        LiveActivity live = enter(VIEWER, "l1", "进入直播间");
        receive(2, "", true, "u2", "王建国");
        assertNotNull(await(() -> live.isFinishing() ? "" : null));
    }
}
