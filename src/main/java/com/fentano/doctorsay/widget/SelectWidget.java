/*
 * A panel that lets the host pick one of two ways to go live. A click on tvLive or tvOther hides
 * the whole panel, then calls onLive or onOther on the listener. initData shows the push URL in
 * tvContent for the other-device choice.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentano.doctorsay.R;

/**
 * 主播选择直播方式：手机直播或其他设备推流
 */

public class SelectWidget extends LinearLayout implements View.OnClickListener {

    private OnSelectListener onSelectListener;
    private TextView tvContent;

    public SelectWidget(Context context) {
        super(context);
        init(context);
    }

    public SelectWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_select_widget, this);
        tvContent = findViewById(R.id.tvContent);
        findViewById(R.id.tvLive).setOnClickListener(this);
        findViewById(R.id.tvOther).setOnClickListener(this);
    }

    /**
     * 显示其他设备推流用的推流地址
     */
    public void initData(String pushUrl) {
        // The URL is shown as given, with no checks on it.
        tvContent.setText(pushUrl);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        // The panel hides itself before the listener check, so it closes after either click even
        // when no listener is set.
        setVisibility(View.GONE);
        if (onSelectListener == null) return;
        if (v.getId() == R.id.tvLive) {
            onSelectListener.onLive();
        } else {
            onSelectListener.onOther();
        }
    }

    public interface OnSelectListener {
        void onLive();

        void onOther();
    }
}
