/*
 * Covers the wallet screens under Robolectric against a local server, signed in as the same
 * account in setUp. The screens are wallet totals, balance history, top-up, withdrawal to a newly
 * added bank card, points exchange on a keypad, and VIP cards. Screens are chained with open and
 * started, and results are passed back by hand through receiveResult. Outcomes are checked on
 * screen, in the locally stored user and through serverUser. Only the test configured with the
 * PaidPayTask shadow gets a paid answer, and it then inspects the request that was recorded.
 */
package com.fentano.doctorsay.activity.mine;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.into;
import static com.fentano.doctorsay.ServerCalls.loaded;
import static com.fentano.doctorsay.ServerCalls.serverUser;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.started;
import static com.fentano.doctorsay.ServerCalls.text;
import static com.fentano.doctorsay.ServerCalls.toast;
import static com.fentano.doctorsay.activity.live.LiveHostJobsTest.pickerOk;
import static com.fentano.doctorsay.activity.live.LiveJobsTest.all;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.awaitText;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.open;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.activity.organization.VipCardAndMessageJobsTest.PaidPayTask;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.widget.ExchangeWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * Wallet, balance, top-up, withdrawal, points and VIP cards on the app's own screens against the
 * server replacement. Billing answers unpaid; PaidPayTask answers paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * A separate instance for each test, started in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
        // Every test starts as this account, so the 200 coins and 1500 points asserted below are
        // its starting values on a new server.
        signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Every text the list's rows show, row after row. */
    private static List<String> texts(View view, List<String> into) {
        // Depth-first: a view's own text comes before its children's, so rows read in order and in
        // child order within each row. Returning into lets calls nest.
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void walletShowsCoinsAndPointsAndLeadsToBalancePointsAndCards() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("200医币", text(wallet, R.id.tvBalance));
        assertEquals("1500积分", text(wallet, R.id.tvPoint));
        click(wallet, R.id.llBalance);
        open(wallet, BalanceActivity.class);
        click(wallet, R.id.llPoint);
        open(wallet, PointActivity.class);
        click(wallet, R.id.llVipCard);
        open(wallet, MyVipCardActivity.class);
    }

    @Test
    public void balanceListsEveryKindOfTransaction() throws Exception {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        RecyclerView list = balance.findViewById(R.id.rvContent);
        assertEquals(7, rows(list, 7));
        List<String> shown = texts(list, new ArrayList<>());
        // Seven transactions must be listed, and each label must appear somewhere among the row
        // texts, in any order.
        for (String kind : new String[]{"200", "购买礼物", "收到礼物", "观看直播", "直播门票", "观看视频", "购买视频", "积分兑换", "+230医币", "-20医币"}) {
            assertTrue(kind + " in " + shown, shown.contains(kind));
        }
        click(balance, R.id.tvCharge);
        open(balance, ChargeActivity.class);
    }

    /** Waits for the toast that reads expected. */
    private static String awaitToast(String expected) throws InterruptedException {
        // The supplier yields the toast only when it matches, so a returned value always equals
        // expected.
        return await(() -> expected.equals(toast()) ? toast() : null);
    }

    @Test
    public void topUpTotalsAsYouTypeAndUnpaidAlipayKeepsTheScreenAndBalance() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // Paying from the balance is hidden when the balance itself is being topped up.
        assertEquals(View.GONE, charge.findViewById(R.id.rbBalance).getVisibility());
        EditText amount = charge.findViewById(R.id.etCharge);
        click(charge, R.id.btnPay);
        assertEquals("请输入充值金额", amount.getError().toString());
        // A lone dot totals ￥0.00 instead of failing, and 12.5 is shown with two decimals as
        // ￥12.50.
        amount.setText(".");
        assertEquals("￥0.00", text(charge, R.id.tvTotal));
        amount.setText("12.5");
        assertEquals("￥12.50", text(charge, R.id.tvTotal));
        click(charge, R.id.btnPay);
        assertEquals("请选择支付方式", toast());
        click(charge, R.id.rbAlipay);
        click(charge, R.id.btnPay);
        // The loading dialog appears while the payment request is in flight. After loaded, the
        // unpaid answer must keep the screen open and leave the server balance at 200.
        assertTrue(charge.loading.isShowing());
        loaded(charge);
        assertFalse(charge.isFinishing());
        assertEquals(200, serverUser().getBalance());
        // WeChat Pay: as PayUtils has it, sending the request to WeChat counts as success
        click(charge, R.id.rbWeChat);
        click(charge, R.id.btnPay);
        // This path closes the screen and hides the loading dialog.
        await(() -> charge.isFinishing() ? "" : null);
        assertFalse(charge.loading.isShowing());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayTopUpIsForTheAmountAndClosesTheScreen() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        EditText amount = charge.findViewById(R.id.etCharge);
        click(charge, R.id.rbAlipay);
        // Zero is refused like an empty amount, but as a toast once a payment method is chosen.
        amount.setText("0");
        click(charge, R.id.btnPay);
        assertEquals("请输入充值金额", awaitToast("请输入充值金额"));
        amount.setText("12.5");
        click(charge, R.id.btnPay);
        await(() -> charge.isFinishing() ? "" : null);
        // The recorded paid request carries the amount as a two-decimal string, with 12.5 becoming
        // 12.50. On failure the message prints the whole request.
        assertTrue(PaidPayTask.paid, PaidPayTask.paid.contains("\"total_amount\":\"12.50\""));
    }

    @Test
    public void withdrawalGoesToACardAddedWithItsCodeAndComesOffTheBalance() throws Exception {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        click(balance, R.id.tvWithdraw);
        WithdrawActivity withdraw = open(balance, WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.etCharge);
        // The hint gives the maximum as the full balance of 200, with two decimals.
        assertEquals("本次最多提现200.00元", amount.getHint().toString());
        amount.setText("150");
        click(withdraw, R.id.btnSure);
        // With a valid amount but no card, the card toast comes first.
        assertEquals("请选择银行卡", toast());

        click(withdraw, R.id.llSelectBank);
        Intent pick = started(withdraw, PaymentAccountActivity.class);
        // The controller is kept so the accounts screen can be paused and resumed later.
        ActivityController<PaymentAccountActivity> accountsShown = Robolectric.buildActivity(PaymentAccountActivity.class, pick).setup();
        PaymentAccountActivity accounts = accountsShown.get();
        RecyclerView cards = accounts.findViewById(R.id.rvBank);
        assertEquals(1, rows(cards, 1));
        assertEquals("尾号5678", ((TextView) cards.getChildAt(0).findViewById(R.id.tvCardNum)).getText().toString());
        click(accounts, R.id.llAddBank);
        AddBankActivity add = open(accounts, AddBankActivity.class);
        click(add, R.id.btnCommit);
        assertEquals("请选择银行", toast());
        await(() -> ReflectionHelpers.getField(add, "bankPicker")); // built from the server's banks: till then the tap does nothing
        click(add, R.id.llBankName);
        Dialog picker = ShadowDialog.getLatestDialog();
        // all collects the views of the picker dialog, and the first NumberPicker among them is
        // the bank wheel.
        NumberPicker wheel = (NumberPicker) all(picker.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof NumberPicker).findFirst().get();
        assertEquals("[中国工商银行, 中国建设银行, 招商银行]", java.util.Arrays.toString(wheel.getDisplayedValues()));
        // Index 1 selects the second of the three banks shown.
        wheel.setValue(1);
        pickerOk(picker);
        assertEquals("中国建设银行", text(add, R.id.tvBankName));
        ((EditText) add.findViewById(R.id.etCardNum)).setText("6217000012344321");
        ((EditText) add.findViewById(R.id.etCardName)).setText("李明");
        EditText mobile = add.findViewById(R.id.etCardMobile), code = add.findViewById(R.id.etVerify);
        // A three-digit mobile is refused before any code is sent.
        mobile.setText("123");
        click(add, R.id.tvGetVerify);
        assertEquals("请输入银行预留手机号", mobile.getError().toString());
        mobile.setText("13900000011");
        click(add, R.id.tvGetVerify);
        assertEquals("验证码已发送，请注意查收", awaitToast("验证码已发送，请注意查收"));
        // The get-code button stays disabled after a code is sent.
        assertFalse(add.findViewById(R.id.tvGetVerify).isEnabled());
        // Picks a code certain to differ from the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        code.setText("000000".equals(server.lastCode("13900000011")) ? "111111" : "000000");
        click(add, R.id.btnCommit);
        assertEquals("验证码错误", awaitToast("验证码错误"));
        code.setText(server.lastCode("13900000011"));
        click(add, R.id.btnCommit);
        await(() -> add.isFinishing() ? "" : null);

        // After pause and resume the list must hold two cards, the original one and the one just
        // added.
        accountsShown.pause().resume();
        assertEquals(2, rows(cards, 2));
        // The second row is the new card. Tapping it finishes the picker with a result.
        cards.getChildAt(1).performClick();
        assertTrue(accounts.isFinishing());
        shadowOf(withdraw).receiveResult(pick, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertEquals("中国建设银行", text(withdraw, R.id.tvCardName));
        assertEquals("尾号4321", text(withdraw, R.id.tvCardNum));

        // 50 is below the 100 minimum and 250 is above the 200 balance, and each is refused by
        // toast.
        amount.setText("50");
        click(withdraw, R.id.btnSure);
        assertEquals("说明：单次提现金额最低100元，最高不超过3万元", toast());
        amount.setText("250");
        click(withdraw, R.id.btnSure);
        assertEquals("本次最多提现200.00元", toast());
        amount.setText("150");
        click(withdraw, R.id.btnSure);
        WithdrawSuccessActivity success = open(withdraw, WithdrawSuccessActivity.class);
        assertTrue(withdraw.isFinishing());
        assertEquals("中国建设银行 6217****4321", text(success, R.id.tvAccount));
        assertEquals("李明", text(success, R.id.tvAccountName));
        // 150 is shown as a negative amount with two decimals and no fee, and the server balance
        // drops from 200 to 50.
        assertEquals("-￥150.00", text(success, R.id.tvAmount));
        assertEquals("￥0.00", text(success, R.id.tvTransactionFee));
        assertEquals(50, serverUser().getBalance());
        // a form that still shows the old balance: the server refuses more than is left
        Map<String, Object> again = new HashMap<>();
        again.put("bank", "招商银行");
        again.put("cardNum", "6225880112345678");
        again.put("amount", 100);
        AtomicReference<Object> got = new AtomicReference<>();
        // into puts the callback's outcome in got, and the await below polls until it is set.
        HttpManager.getInstance().withdraw(again, into(got));
        assertTrue(String.valueOf(await(got::get)).contains("余额不足，最多提现50元"));
        assertEquals(50, serverUser().getBalance());
    }

    @Test
    public void pointsAreExchangedForCoinsOnTheKeypad() throws Exception {
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.rvContent);
        // Six point records at the start; after the exchange there are seven, and the second child
        // row shows the new one.
        assertEquals(6, rows(list, 6));
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("-100") && shown.contains("+1000"));
        ExchangeWidget keypad = points.findViewById(R.id.exchangeWidget);
        // The hint gives the rate of ten points per coin, which the keypad arithmetic below
        // follows.
        assertEquals("提示：10积分可兑换1医币", awaitText(keypad.findViewById(R.id.tvHint), "提示：10积分可兑换1医币"));

        click(points, R.id.tvExchange);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        click(points, R.id.tvSure);
        assertEquals("请输入正确的积分兑换数量", toast());
        // Typing 1, 2, 9, deleting the 9 and typing 5 leaves 125. At ten points per coin that is
        // 12 coins, with the remainder dropped.
        click(points, R.id.tvOne);
        click(points, R.id.tvTwo);
        click(points, R.id.tvNine);
        click(points, R.id.tvDelete);
        click(points, R.id.tvFive);
        assertEquals("125", ((TextView) keypad.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("(可兑换12医币)", ((TextView) keypad.findViewById(R.id.tvBalance)).getText().toString());
        click(points, R.id.tvSure);
        assertEquals("兑换成功", await(() -> "兑换成功".equals(toast()) ? toast() : null));
        assertEquals(View.GONE, keypad.getVisibility());
        // Only the 120 points that convert are spent, not 125. Points go from 1500 to 1380, and
        // coins from 200 to 212 both locally and on the server.
        assertEquals("1380", awaitText(points.findViewById(R.id.tvPoint), "1380"));
        assertEquals(212, SPUtil.getUser().getBalance());
        assertEquals(7, rows(list, 7));
        assertTrue(texts(list.getChildAt(1), new ArrayList<>()).contains("-120"));
        assertEquals(212, serverUser().getBalance());

        click(points, R.id.tvExchange);
        click(points, R.id.tvThree);
        // Tapping the empty area closes the keypad and clears the typed amount.
        click(points, R.id.vEmpty);
        assertEquals(View.GONE, keypad.getVisibility());
        assertEquals("", ((TextView) keypad.findViewById(R.id.tvPoint)).getText().toString());
    }

    @Test
    public void vipCardsShowTheirExpiry() throws Exception {
        MyVipCardActivity cards = Robolectric.buildActivity(MyVipCardActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rvContent);
        assertEquals(2, rows(list, 2));
        List<String> shown = texts(list, new ArrayList<>());
        assertEquals("通用会员年卡", shown.get(0));
        // Each card contributes its name and then its expiry line. The expiry date is matched only
        // by its yyyy-MM-dd shape.
        assertTrue(shown.get(1), shown.get(1).matches("到期时间：\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("通用会员月卡", shown.get(2));
    }
}
