/*
 * A compound view that inflates a radio group of payment options and reports each newly checked
 * option to a listener as a code. The codes are PAY_WECHAT, PAY_ALIPAY and PAY_BALANCE. The
 * balance option can be hidden with setBalanceVisible.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.fentano.doctorsay.R;

/**
 * 选择支付方式：余额、微信、支付宝
 */

public class PaySelectWidget extends LinearLayout {

    /**
     * These codes come from the checked button's id in onCheckedChanged, not from the buttons'
     * order in the layout.
     */
    public static final int PAY_WECHAT = 0;//微信支付
    public static final int PAY_ALIPAY = 1;//支付宝
    public static final int PAY_BALANCE = 2;//余额

    private PaySelectListener paySelectListener;

    public PaySelectWidget(Context context) {
        super(context);
        init(context);
    }

    public PaySelectWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pay_select_widget, this);
        RadioGroup rgPay = findViewById(R.id.rgPay);
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A change made before setPaySelectListener is dropped and not replayed later, so
                // a preset selection is never reported.
                if (paySelectListener == null) return;
                if (checkedId == R.id.rbWeChat) {
                    paySelectListener.paySelect(PAY_WECHAT);
                } else if (checkedId == R.id.rbAlipay) {
                    paySelectListener.paySelect(PAY_ALIPAY);
                } else if (checkedId == R.id.rbBalance) {
                    paySelectListener.paySelect(PAY_BALANCE);
                }
            }
        });
    }

    /**
     * 是否可以用余额支付
     */
    public void setBalanceVisible(boolean visible) {
        // Hiding the button changes only its visibility: a checked balance button stays checked,
        // and no new choice is reported.
        findViewById(R.id.rbBalance).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPaySelectListener(PaySelectListener paySelectListener) {
        this.paySelectListener = paySelectListener;
    }

    public interface PaySelectListener {
        void paySelect(int select);
    }
}
