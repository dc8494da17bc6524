/*
 * Shows the receipt of a finished withdrawal from the Withdraw object passed as the "withdraw"
 * extra: the amount twice, a fee, the masked card and the holder's name. initLayout reads the
 * extra and initData fills the views. When the extra is missing, the views keep their layout
 * contents.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Withdraw;

import java.math.BigDecimal;
import java.util.Locale;

public class WithdrawSuccessActivity extends BaseActivity<WithdrawSuccessActivity> {

    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvAmount2)
    TextView tvAmount2;
    @BindView(R.id.tvTransactionFee)
    TextView tvTransactionFee;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvAccountName)
    TextView tvAccountName;

    private Withdraw mWithdraw;

    public static void goActivity(Context context, Withdraw withdraw) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra("withdraw", withdraw);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mWithdraw = (Withdraw) mIntent.getSerializableExtra("withdraw");
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initView() {
        initLeftCenter("提现");
    }

    @Override
    protected void initData() {
        if (mWithdraw != null) {
            // An amount of 150 shows as "-￥150.00" here and as "￥150.00" in tvAmount2.
            tvAmount.setText(String.format(Locale.getDefault(), "-￥%.2f", mWithdraw.getAmount()));
            tvAmount2.setText(String.format(Locale.getDefault(), "￥%.2f", mWithdraw.getAmount()));
            // The fee is always shown as "￥0.00"; nothing from the Withdraw object feeds it.
            tvTransactionFee.setText(String.format(Locale.getDefault(), "￥%.2f", BigDecimal.ZERO));
            // Masked card number: first 4 and last 4 digits
            String account = mWithdraw.getBank() + " " + mWithdraw.getCardNum()
                    .substring(0, 4) + "****" + mWithdraw.getCardNum()
                    .substring(mWithdraw.getCardNum().length() - 4, mWithdraw.getCardNum().length());
            // With a bank name "B" and card "6222021234567890", this reads "B 6222****7890"; both
            // substrings need a card number of at least four characters.
            tvAccount.setText(account);
            tvAccountName.setText(mWithdraw.getAccountName());
        }
    }
}
