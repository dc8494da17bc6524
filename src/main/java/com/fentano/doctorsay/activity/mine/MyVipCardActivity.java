/*
 * Shows a paged list of member cards fetched with getCommonVipCardExpire. initData asks for the
 * first page at offset 0. When the list scrolls to its end, the load-more callback set in initView
 * decides what happens next. Once the adapter holds total items it marks the list ended; otherwise
 * it asks for the next page, starting from the current item count. Each successful response
 * refreshes total and hands the items to AdapterUtil.data together with the more flag.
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
import com.fentano.doctorsay.adapter.mine.MyVipCardAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.VipCard;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * <p>
 * 常用会员在临近到期的界面
 */
public class MyVipCardActivity extends BaseActivity<MyVipCardActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private MyVipCardAdapter mCardAdapter;
    /**
     * Paging offset sent with the request; equals the adapter's item count when loading more.
     */
    private int offset;
    /**
     * Total count from the latest successful response, compared with the adapter size to decide
     * whether another page exists; it is 0 until a response arrives.
     */
    private int total;

    public static void goActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyVipCardActivity.class));
    }

    @Override
    protected void initView() {
        initLeftCenter("会员卡");

        mCardAdapter = new MyVipCardAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), mCardAdapter, emptyView, () -> {
            // Example: with total 25 and 20 items loaded, the next request uses offset 20; at 25
            // items the list is marked ended instead.
            if (mCardAdapter.getData().size() >= total) {
                mCardAdapter.loadMoreEnd(true);
            } else {
                getVipCardExpire(true);
            }
        });
    }

    @Override
    protected void initData() {
        getVipCardExpire(false);
    }

    /**
     * more false restarts from offset 0, while more true appends from the current item count.
     */
    private void getVipCardExpire(final boolean more) {
        if (more) {
            offset = mCardAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getCommonVipCardExpire(offset, new BaseObserver.CallBack<TotalList<VipCard>>() {
            @Override
            public void onSuccess(TotalList<VipCard> responseBody) {
                total = responseBody.getTotalCount();
                AdapterUtil.data(mCardAdapter, responseBody.getObjects(), more);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more request is marked failed on the adapter; a failed first load
                // just reports the error.
                if (more) {
                    mCardAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_my_vip_card;
    }
}
