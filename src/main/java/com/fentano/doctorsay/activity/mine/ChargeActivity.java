/*
 * Recharges the user's account. The amount typed into etCharge is parsed into charge on each edit
 * and shown as a total, and paySelect records the chosen method in select. On btnPay, pay checks
 * the amount and the method, asks the server for a recharge order for charge, and hands the
 * returned order id to PayUtils for WeChat or Alipay. The screen finishes only through the success
 * callback of the payment.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.PayUtils;
import com.fentano.doctorsay.widget.PaySelectWidget;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 充值
 */
public class ChargeActivity extends BaseActivity<ChargeActivity> {
    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @BindView(R.id.etCharge)
    EditText etCharge;
    @BindView(R.id.paySelect)
    PaySelectWidget paySelect;
    @BindView(R.id.tvTotal)
    TextView tvTotal;


    /**
     * Holds the pay-method code last reported by paySelect; pay accepts only PAY_WECHAT or
     * PAY_ALIPAY.
     */
    private int select = 100;

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_charge;
    }

    @Override
    protected void initView() {
        initLeftCenter("充值");
        etCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or partial input such as "." that BigDecimal cannot parse, counts
                // as zero, so the total shows ￥0.00 instead of failing to parse.
                if (TextUtils.isEmpty(s)) {
                    charge = BigDecimal.ZERO;
                } else {
                    try {
                        charge = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        charge = BigDecimal.ZERO;
                    }
                }
                // The total is shown with two decimals, so typing 12.5 shows ￥12.50.
                tvTotal.setText(String.format("￥%.2f", charge));
            }
        });
        paySelect.setBalanceVisible(false);
        paySelect.setPaySelectListener(new PaySelectWidget.PaySelectListener() {
            @Override
            public void paySelect(int select) {
                ChargeActivity.this.select = select;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.btnPay)
    public void onClick() {
        pay();
    }

    /**
     * The text watcher keeps this in step with etCharge; pay sends this value, not the raw text.
     */
    private BigDecimal charge = BigDecimal.ZERO;

    /**
     * An empty amount focuses the field and shows its hint as the error. Otherwise the server makes
     * an order for the amount, which is paid through the method picked (WeChat or Alipay); the
     * screen closes once the payment reports success.
     */
    private void pay() {
        String chargeStr = etCharge.getText().toString().trim();
        if (TextUtils.isEmpty(chargeStr)) {
            etCharge.requestFocus();
            etCharge.setError(etCharge.getHint());
            return;
        }
        // The method is checked after the amount, so an empty amount is reported first.
        if (select != PaySelectWidget.PAY_WECHAT && select != PaySelectWidget.PAY_ALIPAY) {
            ToastUtil.showShortToast("请选择支付方式");
            return;
        }
        loading.show();
        // On success the loading dialog stays up and is passed on to PayUtils with the order; only
        // the error path dismisses it here.
        HttpManager.getInstance().recharge(charge, new BaseObserver.CallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> order) {
                // A screen closed before the order came pays nothing.
                if (isDestroyed()) return;
                PayUtils.PayCallback payCallback = new PayUtils.PayCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a reported success closes the screen.
                        finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                };
                // select was checked before the request, so anything other than WeChat reaching
                // here is Alipay; both paths read the order id under the key "orderId".
                if (select == PaySelectWidget.PAY_WECHAT) {
                    PayUtils.wechat(mActivity, loading, order.get("orderId"), payCallback);
                } else {
                    PayUtils.alipay(mActivity, loading, order.get("orderId"), payCallback);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
}
