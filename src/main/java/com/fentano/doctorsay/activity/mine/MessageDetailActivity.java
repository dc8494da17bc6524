/*
 * Shows one message by its id. The message page is loaded in a web view with the stored user token
 * as an authorization header, and a separate getMessageDetail call is made whose success result is
 * not used. The id comes from the intent extra read in initLayout, before initData builds the page
 * path from it.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity<MessageDetailActivity> {

    @BindView(R.id.myWebView)
    MyWebView myWebView;

    private String id;

    public static void goActivity(Context context, String id) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        id = mIntent.getStringExtra("id");
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        initLeftCenter("消息详情");
    }

    @Override
    protected void initData() {
        // The token goes into a header map passed to this one loadUrl call, so only this page
        // request carries it.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(ConstantUtil.AUTHORIZATION, SPUtil.getUserToken());
        myWebView.loadUrl(String.format("https://www.clinic-share.example/user/message/detail/%s", id), extraHeaders);
        // Opening the detail marks the message read on the server.
        HttpManager.getInstance().getMessageDetail(id, new BaseObserver.CallBack<Message>() {
            // Only failures are reported; the returned Message is ignored.
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
}
