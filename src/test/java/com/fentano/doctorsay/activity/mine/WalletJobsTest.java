package com.fentano.doctorsay.activity.mine;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.click;
import static com.fentano.doctorsay.ServerCalls.serverUser;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.startAfresh;
import static com.fentano.doctorsay.ServerCalls.text;
import static com.fentano.doctorsay.ServerCalls.toast;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.awaitText;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.open;
import static com.fentano.doctorsay.activity.mine.MineProfileJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentano.doctorsay.R;
import com.google.gson.Gson;
import com.fentano.doctorsay.domain.Withdraw;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.widget.ExchangeWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * Wallet jobs J50-J53, J55 and J56 (wallet, balance, top-up, withdrawal, points, VIP cards) on the
 * app's own screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = startAfresh();
        signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Every text the list's rows show, row after row. */
    private static List<String> texts(View view, List<String> into) {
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
        for (String kind : new String[]{"200", "购买礼物", "收到礼物", "观看直播", "直播门票", "观看视频", "购买视频", "积分兑换", "+230医币", "-20医币"}) {
            assertTrue(kind + " in " + shown, shown.contains(kind));
        }
        click(balance, R.id.tvCharge);
        open(balance, ChargeActivity.class);
    }

    @Test
    public void topUpTotalsAsYouTypeAndStopsAtItsEnd() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        assertEquals(View.GONE, charge.findViewById(R.id.rbBalance).getVisibility());
        EditText amount = charge.findViewById(R.id.etCharge);
        click(charge, R.id.btnPay);
        assertEquals("请输入充值金额", amount.getError().toString());
        amount.setText(".");
        assertEquals("￥0.00", text(charge, R.id.tvTotal));
        amount.setText("12.5");
        assertEquals("￥12.50", text(charge, R.id.tvTotal));
        click(charge, R.id.rbAlipay);
        click(charge, R.id.btnPay);
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertTrue(!charge.isFinishing());
    }

    @Test
    public void withdrawalChecksItsFormAndBankAccountsCheckTheirs() throws Exception {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        click(balance, R.id.tvWithdraw);
        WithdrawActivity withdraw = open(balance, WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.etCharge);
        assertEquals("本次最多提现0.00元", amount.getHint().toString());
        amount.setText("150");
        assertEquals("￥150.00", text(withdraw, R.id.tvTotal));
        click(withdraw, R.id.btnSure);
        assertEquals("请选择银行卡", toast());

        click(withdraw, R.id.llSelectBank);
        Intent pick = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        PaymentAccountActivity accounts = Robolectric.buildActivity(PaymentAccountActivity.class, pick).setup().get();
        assertEquals(0, ((RecyclerView) accounts.findViewById(R.id.rvBank)).getAdapter().getItemCount());
        click(accounts, R.id.llAddBank);
        AddBankActivity add = open(accounts, AddBankActivity.class);
        click(add, R.id.btnCommit);
        assertEquals("请选择银行", toast());
        EditText mobile = add.findViewById(R.id.etCardMobile);
        mobile.setText("123");
        click(add, R.id.tvGetVerify);
        assertEquals("请输入银行预留手机号", mobile.getError().toString());

        Withdraw done = new Gson().fromJson("{bank: '招商银行', cardNum: '6225880112345678', accountName: '李明', amount: 150}", Withdraw.class);
        WithdrawSuccessActivity.goActivity(withdraw, done);
        WithdrawSuccessActivity success = open(withdraw, WithdrawSuccessActivity.class);
        assertEquals("招商银行 6225****5678", text(success, R.id.tvAccount));
        assertEquals("-￥150.00", text(success, R.id.tvAmount));
        assertEquals("￥0.00", text(success, R.id.tvTransactionFee));
    }

    @Test
    public void pointsAreExchangedForCoinsOnTheKeypad() throws Exception {
        PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.rvContent);
        assertEquals(6, rows(list, 6));
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("-100") && shown.contains("+1000"));
        ExchangeWidget keypad = points.findViewById(R.id.exchangeWidget);
        assertEquals("提示：10积分可兑换1医币", awaitText(keypad.findViewById(R.id.tvHint), "提示：10积分可兑换1医币"));

        click(points, R.id.tvExchange);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        click(points, R.id.tvSure);
        assertEquals("请输入正确的积分兑换数量", toast());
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
        assertEquals("1380", awaitText(points.findViewById(R.id.tvPoint), "1380"));
        assertEquals(212, SPUtil.getUser().getBalance());
        assertEquals(7, rows(list, 7));
        assertTrue(texts(list.getChildAt(1), new ArrayList<>()).contains("-120"));
        assertEquals(212, serverUser().getBalance());

        click(points, R.id.tvExchange);
        click(points, R.id.tvThree);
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
        assertTrue(shown.get(1), shown.get(1).matches("到期时间：\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("通用会员月卡", shown.get(2));
    }
}
