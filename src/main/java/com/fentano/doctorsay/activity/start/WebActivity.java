/*
 * Opens a screen with a title bar and a web view. goActivity packs a title and a URL into the
 * Intent. initLayout reads them back before BaseActivity calls initView and initData, which show
 * the title with a back arrow and load the URL.
 */
package com.fentano.doctorsay.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;

/**
 * 网页：帮助中心、法律条文、关于我们、调查问卷
 */
public class WebActivity extends BaseActivity<WebActivity> {
    private String title;
    private String url;

    public static void goActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Read here because initLayout runs first in onCreate; a missing extra leaves the field
        // null.
        title = mIntent.getStringExtra("title");
        url = mIntent.getStringExtra("url");
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        initLeftCenter(title);
    }

    @Override
    protected void initData() {
        MyWebView myWebView = findViewById(R.id.myWebView);
        myWebView.loadUrl(url);
    }
}
