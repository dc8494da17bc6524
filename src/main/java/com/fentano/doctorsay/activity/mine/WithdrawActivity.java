/*
 * Collects a withdrawal amount and a bank card, checks them against fixed limits and against the
 * balance passed in by the caller, then submits them to the server. The amount field's watcher
 * keeps the withdraw field and the total label in step with the typed text. Choosing a card goes
 * through PaymentAccountActivity and comes back through onActivityResult, which fills the card
 * row. sure() reads both fields, so it works on whatever was last typed and chosen.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Bank;
import com.fentano.doctorsay.domain.Withdraw;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity<WithdrawActivity> {

    /**
     * Request code handed to PaymentAccountActivity and matched in onActivityResult to pick out
     * the card result.
     */
    public static final int SELECT_BANK = 1;

    @BindView(R.id.etCharge)
    EditText etCharge;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.llBank)
    LinearLayout llBank;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvCardNum)
    TextView tvCardNum;

    /**
     * Set from the "balance" extra in initLayout; initView and sure() compare against it with no
     * null check, so the extra must be present.
     */
    private BigDecimal balance;

    /**
     * Starts at zero so sure() can compare it before anything is typed; zero then fails the 100
     * minimum.
     */
    private BigDecimal withdraw = BigDecimal.ZERO;
    private Bank mBank;

    public static void goActivity(Context context, BigDecimal balance) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        balance = (BigDecimal) mIntent.getSerializableExtra("balance");
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        initLeftCenter("提现");
        // A single withdrawal is capped at 30000
        if (balance.compareTo(new BigDecimal("30000")) == 1) {
            etCharge.setHint(String.format("本次最多提现30000元", balance));
        } else {
            etCharge.setHint(String.format("本次最多提现%.2f元", balance));
        }

        etCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text BigDecimal cannot parse, such as a lone ".", both count as
                // zero, so the total never shows stale input; typing "12.3" shows "￥12.30".
                if (TextUtils.isEmpty(s)) {
                    withdraw = BigDecimal.ZERO;
                } else {
                    try {
                        withdraw = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        withdraw = BigDecimal.ZERO;
                    }
                }
                tvTotal.setText(String.format("￥%.2f", withdraw));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.llSelectBank, R.id.btnSure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSelectBank:
                PaymentAccountActivity.goActivity(mActivity, SELECT_BANK);
                break;
            case R.id.btnSure:
                sure();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_BANK:
                    // Only RESULT_OK with this request code replaces the card, so a cancelled pick
                    // keeps any card chosen before.
                    mBank = (Bank) data.getSerializableExtra("bank");
                    setBankView();
                    break;
            }
        }
    }

    private void setBankView() {
        if (mBank != null) {
            tvBank.setVisibility(View.GONE);
            llBank.setVisibility(View.VISIBLE);
            // Appending "" turns the logo value into a string, giving "null" when the bank has no
            // logo.
            GlideUtil.load(mContext, mBank.getBankLogo() + "", ivLogo);
            tvCardName.setText(mBank.getBankName());
            // Shows only the last four characters, so the card number needs at least four;
            // "6222021234567890" becomes "尾号7890".
            tvCardNum.setText(String.format("尾号%s", mBank.getCardNum().substring(mBank
                    .getCardNum().length() - 4, mBank.getCardNum().length())));
        }
    }

    /**
     * Checks run in order: card chosen, at least 100, then at most the smaller of balance and
     * 30000. The server's answer opens WithdrawSuccessActivity in place of this form.
     */
    private void sure() {
        if (mBank == null) {
            ToastUtil.showShortToast("请选择银行卡");
            return;
        }
        // Example: with a balance of 45000, an amount of 50 stops here, 35000 stops at the 30000
        // check below, and 20000 passes; with a balance of 500, 600 stops at the balance check
        // with "本次最多提现500.00元".
        if (withdraw.compareTo(new BigDecimal("100")) == -1) {
            ToastUtil.showShortToast("说明：单次提现金额最低100元，最高不超过3万元");
            return;
        }
        if (balance.compareTo(new BigDecimal("30000")) == 1) {
            if (withdraw.compareTo(new BigDecimal("30000")) == 1) {
                ToastUtil.showShortToast(String.format("说明：单次提现金额最低100元，最高不超过3万元", balance));
                return;
            }
        } else {
            if (withdraw.compareTo(balance) == 1) {
                ToastUtil.showShortToast(String.format("本次最多提现%.2f元", balance));
                return;
            }
        }
        // The amount is sent as the BigDecimal parsed from the field, together with the card's
        // bank name, number and holder name.
        Map<String, Object> params = new HashMap<>();
        params.put("bank", mBank.getBankName());
        params.put("cardNum", mBank.getCardNum());
        params.put("accountName", mBank.getHolderName());
        params.put("amount", withdraw);
        // Both callbacks dismiss the loading dialog, so it is hidden again whether the request
        // succeeds or fails.
        loading.show();
        HttpManager.getInstance().withdraw(params, new BaseObserver.CallBack<Withdraw>() {
            @Override
            public void onSuccess(Withdraw result) {
                loading.dismiss();
                WithdrawSuccessActivity.goActivity(mActivity, result);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // An error leaves the form open with its values, so the user can correct them and
                // press again.
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
}
