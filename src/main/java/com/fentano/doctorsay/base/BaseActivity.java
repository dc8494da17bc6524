package com.fentano.doctorsay.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentano.doctorsay.R;

/**
 * Base of every screen; T is the screen's own class. onCreate sets the fields below, then shows
 * the layout initLayout returns, binds its views (ButterKnife), then runs initView and initData.
 */
public abstract class BaseActivity<T extends BaseActivity> extends AppCompatActivity {
    protected T mActivity;
    protected Context mContext;
    protected Intent mIntent;
    /**
     * The extras of mIntent (null without extras).
     */
    protected Bundle mBundle;
    protected FragmentManager mFragmentManager;
    /**
     * Shown while a request runs; public because fragments and helpers show and dismiss it too.
     */
    public Dialog loading;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (T) this;
        mContext = this;
        mIntent = getIntent();
        mBundle = mIntent.getExtras();
        mFragmentManager = getSupportFragmentManager();
        loading = new Dialog(this, R.style.DialogCustom);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCanceledOnTouchOutside(false);
        setContentView(initLayout(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Returns the content layout. mActivity, mContext, mIntent and mBundle are already set.
     */
    protected abstract int initLayout(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Shows the title bar's back arrow (R.id.ivLeft); it closes the screen.
     */
    protected void initLeft() {
        ImageView ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(v -> finish());
    }

    /**
     * Sets the title bar's title (R.id.tvTopTitle).
     */
    protected void initCenter(String title) {
        TextView tvTopTitle = findViewById(R.id.tvTopTitle);
        tvTopTitle.setText(title);
    }

    protected void initLeftCenter(String title) {
        initLeft();
        initCenter(title);
    }

    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
