/*
 * Shows the followed users as a paged list with an empty-state view and a load-more footer. offset
 * and total are shared between the footer listener and getFollow. total comes from the server's
 * count, and the listener compares it with the rows already shown to decide whether to fetch
 * again. initData loads the first page, and later pages are added as the user scrolls.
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
import com.fentano.doctorsay.adapter.mine.FollowAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class FollowActivity extends BaseActivity<FollowActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private FollowAdapter followAdapter;
    /**
     * offset is the number of rows to skip on the next request. total is the server's full count
     * from the last response and stays 0 until a response arrives.
     */
    private int offset;
    private int total;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, FollowActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        initLeftCenter("关注");
        followAdapter = new FollowAdapter(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), followAdapter, view, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total 25 and 20 rows shown, the next page is fetched from offset
                // 20. Once all 25 are shown, the footer ends and is hidden.
                if (followAdapter.getData().size() >= total) {
                    followAdapter.loadMoreEnd(true);
                } else {
                    getFollow(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getFollow(false);
    }

    private void getFollow(final boolean more) {
        // Paging uses the current row count as the offset, so rows already displayed are not
        // requested again; a fresh load starts at 0.
        if (more) {
            offset = followAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getFollow(offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> users) {
                if (users == null) {
                    return;
                }
                total = users.getTotalCount();
                // more is passed on so AdapterUtil handles this page either as an extra page or as
                // the first one.
                AdapterUtil.data(followAdapter, users.getObjects(), more);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a paging request marks the footer failed; a failed first load just reports
                // the error.
                if (more) {
                    followAdapter.loadMoreFail();
                }
            }
        });
    }
}
