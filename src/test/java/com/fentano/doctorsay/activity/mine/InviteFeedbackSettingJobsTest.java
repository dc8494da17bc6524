/*
 * Drives the invite, feedback and settings screens under Robolectric against a local app server,
 * checking toasts, dialogs and view text. Each test signs in, builds its activity, then polls with
 * await until server-driven text or toasts appear. askCode is the shared step that opens the
 * inviter-code prompt and submits a code. A new server is started before each test and stopped
 * after it, so an inviter bound in one test does not carry into another.
 */
package com.fentano.doctorsay.activity.mine;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.text;
import static com.fentano.doctorsay.ServerCalls.toast;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.awaitText;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.open;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.press;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentano.base.utils.AppUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.start.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * Invite friends, feedback and settings on the app's own screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFeedbackSettingJobsTest {
    /**
     * A separate instance for each test, started in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the inviter row, takes the newest dialog as the code prompt, types the code and presses
     * OK, then returns that dialog. It assumes the tap really opens a prompt. The other tests show
     * a tap opens nothing while the invitation is still loading or once an inviter is bound.
     */
    private static AlertDialog askCode(InviteFriendsActivity invite, String code) {
        click(invite, R.id.tvRecommendPeople);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etNumber)).setText(code);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        return ask;
    }

    @Test
    public void inviteShowsMyCodeBindsAnInviterAndShares() throws Exception {
        signIn(server, "13700000057");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tvInviteCode);
        // The supplier yields a value only once the code view holds six characters, which marks
        // the user's own invitation as loaded. The taps that follow do nothing before that.
        await(() -> code.getText().length() == 6 ? "" : null);
        assertEquals("我的邀请人：马上绑定", text(invite, R.id.tvRecommendPeople));
        // An unknown code must produce the not-found toast and leave the inviter unbound. The next
        // askCode relies on this, because it needs the prompt to open again.
        askCode(invite, "ZZZZZZ");
        assertEquals("邀请码不存在", await(() -> "邀请码不存在".equals(toast()) ? toast() : null));
        askCode(invite, "lm2026");
        assertEquals("我的邀请人：李明医生", awaitText(invite.findViewById(R.id.tvRecommendPeople), "我的邀请人：李明医生"));

        click(invite, R.id.btnShare);
        // Sharing opens an alert dialog, identified only by its title.
        assertEquals("“友医说医”推荐赢好礼", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anInviterOnceBoundCannotBeChanged() throws Exception {
        signIn(server, "13800000008");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        awaitText(invite.findViewById(R.id.tvRecommendPeople), "我的邀请人：李明医生");
        // Keeps the newest dialog so the test can show that tapping an inviter who is already
        // bound opens none: the same object is still the latest afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        click(invite, R.id.tvRecommendPeople);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void inviteTapsWaitForTheInvitation() {
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get(); // signed out: none comes
        // With no sign-in the invitation never loads, so neither tap may leave a newer dialog than
        // this one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(invite, R.id.btnShare);
        click(invite, R.id.tvRecommendPeople);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackNeedsATagAndTextThenIsSent() throws Exception {
        signIn(server, "13800000001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView tags = feedback.findViewById(R.id.rvContent);
        // rows waits until all four feedback tags are present and lays the list out, so getChildAt
        // returns real row views.
        assertEquals(4, rows(tags, 4));
        click(feedback, R.id.btnSubmit);
        assertEquals("请选择反馈类型", toast());
        // Picks the third tag. The error order shows the tag check runs before the empty-text
        // check.
        tags.getChildAt(2).performClick();
        click(feedback, R.id.btnSubmit);
        EditText content = feedback.findViewById(R.id.etContent);
        assertEquals("请输入您的意见或建议", content.getError().toString());
        content.setText("播放时偶尔卡顿。");
        click(feedback, R.id.btnSubmit);
        assertEquals("您反馈的内容已提交", await(() -> "您反馈的内容已提交".equals(toast()) ? toast() : null));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsShowVersionClearTheCacheAndOpenTheLegalPage() throws Exception {
        signIn(server, "13800000001");
        // A 2048-byte file in the cache dir makes the shown cache size something other than 0B, so
        // clearing it has a visible effect.
        Files.write(new File(AppUtil.getCacheDir(), "old.bin").toPath(), new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(setting, R.id.tvVersion));
        assertNotEquals("0B", text(setting, R.id.tvClearCache));
        click(setting, R.id.llClearCache);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming runs the clear; the size text is then awaited, because it only changes to 0B
        // after the clear is done.
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("0B", awaitText(setting.findViewById(R.id.tvClearCache), "0B"));

        click(setting, R.id.tvLaw);
        WebActivity web = open(setting, WebActivity.class);
        assertEquals("法律条文", text(web, R.id.tvTopTitle));
    }
}
