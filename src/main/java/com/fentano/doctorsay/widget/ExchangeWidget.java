/*
 * Provides a points-to-coins exchange panel with its own numeric keypad. exchangeRate must run
 * first: it stores the listener and loads the points-per-coin rate, and until that rate is
 * non-zero every key press is ignored. Digit keys append to tvPoint. A TextWatcher recomputes the
 * coin preview on each change. Confirm parses the entry and sends the exchange request. Changing
 * visibility clears the entry, which also resets the preview through the watcher.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.StringUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.response.RechargeResponse;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.Locale;
import java.util.Map;

/**
 * 积分兑换医币，键盘
 */

public class ExchangeWidget extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RechargeListener rechargeListener;
    /**
     * This is the number of points per coin. It stays 0 until exchangeRate succeeds, and
     * updatePoint treats 0 as "not loaded".
     */
    private int pointRate;

    private TextView tvPoint;
    private TextView tvBalance;
    private TextView tvHint;

    public ExchangeWidget(Context context) {
        super(context);
        init(context);
    }

    public ExchangeWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_exchange_widget, this);

        findViewById(R.id.vEmpty).setOnClickListener(this);
        findViewById(R.id.tvOne).setOnClickListener(this);
        findViewById(R.id.tvTwo).setOnClickListener(this);
        findViewById(R.id.tvThree).setOnClickListener(this);
        findViewById(R.id.tvFour).setOnClickListener(this);
        findViewById(R.id.tvFive).setOnClickListener(this);
        findViewById(R.id.tvSix).setOnClickListener(this);
        findViewById(R.id.tvSeven).setOnClickListener(this);
        findViewById(R.id.tvEight).setOnClickListener(this);
        findViewById(R.id.tvNine).setOnClickListener(this);
        findViewById(R.id.tvZero).setOnClickListener(this);
        findViewById(R.id.tvDelete).setOnClickListener(this);

        findViewById(R.id.tvSure).setOnClickListener(this);

        tvPoint = findViewById(R.id.tvPoint);

        tvBalance = findViewById(R.id.tvBalance);

        tvHint = findViewById(R.id.tvHint);

        // Fires on every change of tvPoint, whether from a digit, a delete or the clear in
        // onVisibilityChanged.
        tvPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pointText = tvPoint.getText().toString().trim();
                int point = 0;
                try {
                    // Empty text or a value too large for an int leaves point at 0, which hides
                    // the preview.
                    point = Integer.parseInt(pointText);
                } catch (NumberFormatException ignored) {
                }
                if (point <= 0 || pointRate <= 0) {
                    tvBalance.setVisibility(View.GONE);
                    tvPoint.setHint("点击数字键盘输入要兑换的积分");
                } else {
                    // Integer division rounds down. With a rate of 100, 250 points shows 2 coins,
                    // and 50 points shows 0.
                    int balance = point / pointRate;
                    tvBalance.setText(String.format(Locale.getDefault(), "(可兑换%d医币)", balance));
                    tvBalance.setVisibility(View.VISIBLE);
                    tvPoint.setHint("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Digits are passed as their single character. Delete and confirm use the two-character
        // codes "11" and "12", which updatePoint tells apart from any digit.
        switch (v.getId()) {
            case R.id.vEmpty: // 点击空白的地方，会隐藏
                setVisibility(View.GONE);
                break;
            case R.id.tvOne:
                updatePoint("1");
                break;
            case R.id.tvTwo:
                updatePoint("2");
                break;
            case R.id.tvThree:
                updatePoint("3");
                break;
            case R.id.tvFour:
                updatePoint("4");
                break;
            case R.id.tvFive:
                updatePoint("5");
                break;
            case R.id.tvSix:
                updatePoint("6");
                break;
            case R.id.tvSeven:
                updatePoint("7");
                break;
            case R.id.tvEight:
                updatePoint("8");
                break;
            case R.id.tvNine:
                updatePoint("9");
                break;
            case R.id.tvZero:
                updatePoint("0");
                break;
            case R.id.tvDelete:
                updatePoint("11");
                break;
            case R.id.tvSure:
                updatePoint("12");
                break;
        }
    }

    private void updatePoint(String point) {
        // This guard also blocks confirm, so no exchange can be sent before the rate is known.
        if (pointRate == 0) {
            return;
        }

        if ("11".equals(point)) { // 11：删除最后一位
            // getEditableText returns null unless the TextView holds editable text, and in that
            // case the delete does nothing.
            Editable editable = tvPoint.getEditableText();
            if (editable != null && editable.length() > 0) {
                editable.delete(editable.length() - 1, editable.length());
            }
        } else if ("12".equals(point)) { // 12：点击确定
            rechargeByPoint();
        } else { // 具体点数
            // Leading zeros are kept, so "007" later parses as 7.
            tvPoint.append(point);
        }
    }

    /**
     * 用积分兑换医币
     */
    private void rechargeByPoint() {
        String pointString = tvPoint.getText().toString().trim();
        // Rejected text, for example an empty entry, shows a toast and sends nothing.
        if (!StringUtil.isNumber(pointString)) {
            ToastUtil.showShortToast("请输入正确的积分兑换数量");
            return;
        }

        final int point;
        try {
            point = Integer.parseInt(pointString);
        } catch (NumberFormatException e) {
            // More digits than an int holds.
            ToastUtil.showShortToast("请输入正确的积分兑换数量");
            return;
        }

        // On success the panel hides first, which clears the entry through onVisibilityChanged,
        // and only then the listener is notified.
        HttpManager.getInstance().rechargeByPoint(point, new BaseObserver.CallBack<RechargeResponse>() {
            @Override
            public void onSuccess(RechargeResponse rechargeResponse) {
                ToastUtil.showShortToast("兑换成功");
                setVisibility(View.GONE);
                if (rechargeListener != null) {
                    rechargeListener.rechargeSuccess(rechargeResponse);
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                MyUtil.httpFailure(context, statusCode, error);
            }
        });
    }

    /**
     * 获取积分兑换医币的兑换比例
     */
    public void exchangeRate(RechargeListener rechargeListener) {
        // The listener is kept for later successful exchanges. Calling this again replaces it and
        // reloads the rate.
        this.rechargeListener = rechargeListener;

        HttpManager.getInstance().exchangeRate(new BaseObserver.CallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String point = map.get("point");
                try {
                    // A missing or non-numeric "point" value also throws NumberFormatException.
                    // That leaves pointRate unchanged (0 at first), and the hint still shows it.
                    pointRate = Integer.parseInt(point);
                } catch (NumberFormatException e) {
                    LogUtil.e(e.toString());
                }

                tvHint.setText(String.format(Locale.getDefault(), "提示：%d积分可兑换1医币", pointRate));
            }

            @Override
            public void onError(int statusCode, String error) {
                MyUtil.httpFailure(context, statusCode, error);
            }
        });
    }

    /**
     * 当可见状态改变时
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // tvPoint can still be null if this runs before init has assigned it. Clearing the text
        // triggers the watcher, which hides the preview.
        if (tvPoint != null) {
            tvPoint.setText(""); // 每次显示或隐藏都清空
        }
    }

    /**
     * Implemented by the host to learn about a successful exchange.
     */
    public interface RechargeListener {
        void rechargeSuccess(RechargeResponse rechargeResponse);
    }

}
