/*
 * Lists the user's fans page by page, with an empty-state view when there are none. getFans loads
 * from offset 0 at the start and from the current item count on each load-more request. The total
 * count in each reply tells the load-more handler when to stop.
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

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.mine.FansAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * 粉丝
 */
public class FansActivity extends BaseActivity<FansActivity> {
    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, FansActivity.class));
    }

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private FansAdapter fansAdapter;

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        initLeftCenter("粉丝");
        fansAdapter = new FansAdapter(mActivity);
        // Inflated without a parent and handed to AdapterUtil.initEmptyMore for the empty state.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), fansAdapter, emptyView, () -> {
            // While total is still 0, before any reply has arrived, a load-more request ends the
            // list instead of fetching.
            if (fansAdapter.getData().size() >= total) {
                fansAdapter.loadMoreEnd(true);
            } else {
                getFans(true);
            }
        });
    }

    @Override
    protected void initData() {
        getFans(false);
    }

    private int total;
    private int offset;

    private void getFans(final boolean isLoadMore) {
        if (isLoadMore) {
            // The offset equals the number of items shown: after 10 fans, the next page starts at
            // 10.
            offset = fansAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getFans(offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> data) {
                // A null reply changes neither total nor the list.
                if (data != null) {
                    total = data.getTotalCount();
                    AdapterUtil.data(fansAdapter, data.getObjects(), isLoadMore);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more failure marks the footer as failed; a failed first load just
                // reports the error.
                if (isLoadMore) {
                    fansAdapter.loadMoreFail();
                }
            }
        });
    }
}
