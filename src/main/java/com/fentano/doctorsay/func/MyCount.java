/*
 * Drives a "get verification code" view through a 120-second countdown once start(), inherited
 * from CountDownTimer, is called. Each one-second tick grays and disables the view and shows the
 * seconds left. Finishing restores the primary color and the original label and re-enables the
 * view. A null view is tolerated, and the ticks then change nothing.
 */
package com.fentano.doctorsay.func;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.fentano.doctorsay.R;

public class MyCount extends CountDownTimer {
    public final static int CODE_SIGN_IN = 0;
    public final static int CODE_PHONE = 1;
    public final static int CODE_PAY = 2;

    /**
     * Total run of 120 s with one tick per second.
     */
    private final static long VERIFY_FINISH_TIME = 120 * 1000;
    private final static long VERIFY_INTERVAL_TIME = 1000;

    private Context context;
    private TextView tvGetVerify;

    public MyCount(Context context, TextView tvGetVerify) {//在构造函数中将Activity组件传递进来
        super(VERIFY_FINISH_TIME, VERIFY_INTERVAL_TIME);
        this.context = context;
        this.tvGetVerify = tvGetVerify;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        int color = ContextCompat.getColor(context, R.color.font_gray);
        // Integer division truncates, so 119500 ms left shows as 119.
        String text = millisUntilFinished / 1000 + "秒后\n重新获取";//设置倒计时时间
        if (tvGetVerify != null) {
            tvGetVerify.setTextColor(color);
            tvGetVerify.setText(text);
            // Disabling blocks repeat requests until onFinish re-enables the view.
            tvGetVerify.setEnabled(false);
        }
    }

    @Override
    public void onFinish() {
        int color = ContextCompat.getColor(context, R.color.font_primary);

        if (tvGetVerify != null) {
            tvGetVerify.setTextColor(color);
            tvGetVerify.setText("获取验证码");
            tvGetVerify.setEnabled(true);
        }
    }
}
