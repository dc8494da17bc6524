/*
 * Lists the user's messages page by page, with an empty-state view and a load-more footer. It uses
 * the same offset and total scheme as the follow list. The footer listener compares the rows shown
 * with the server's count and either ends the list or asks getMessage for the next page, starting
 * from the current row count. The first page also shows the shared loading indicator, which each
 * callback dismisses.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.mine.MessageAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class MessageActivity extends BaseActivity<MessageActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private MessageAdapter messageAdapter;
    private int offset;
    private int total;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的消息");
        messageAdapter = new MessageAdapter(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), messageAdapter, view, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total 12 and 10 rows shown, the next page is fetched from offset
                // 10. At 12 rows the footer ends and is hidden.
                if (messageAdapter.getData().size() >= total) {
                    messageAdapter.loadMoreEnd(true);
                } else {
                    getMessage(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getMessage(false);
    }

    private void getMessage(final boolean more) {
        if (more) {
            offset = messageAdapter.getData().size();
        } else {
            // Only the first load shows the loading indicator; paging relies on the footer
            // instead.
            loading.show();
            offset = 0;
        }
        HttpManager.getInstance().getMessage(null, offset, new BaseObserver.CallBack<TotalList<Message>>() {
            @Override
            public void onSuccess(TotalList<Message> messageTotalList) {
                // Dismissed before the null check so that a null reply doesn't leave the indicator
                // showing.
                loading.dismiss();
                if (messageTotalList == null) {
                    return;
                }
                total = messageTotalList.getTotalCount();
                AdapterUtil.data(messageAdapter, messageTotalList.getObjects(), more);
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
                // A failed page marks the footer failed; a failed first load leaves the list as it
                // was.
                if (more) {
                    messageAdapter.loadMoreFail();
                }
            }
        });
    }

}
