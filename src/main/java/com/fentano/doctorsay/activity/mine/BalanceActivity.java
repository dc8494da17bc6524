/*
 * Shows the user's coin balance in a list header and pages through their transactions below it.
 * The balance comes from the user stored by SPUtil, read once in initLayout. The header's buttons
 * open ChargeActivity and WithdrawActivity. getTransaction loads from offset 0 at the start and
 * from the current item count on each load-more request, and the total count in the reply decides
 * when loading stops.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.mine.BalanceAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.Transaction;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

import java.math.BigDecimal;

public class BalanceActivity extends BaseActivity<BalanceActivity> implements View.OnClickListener {
    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, BalanceActivity.class));
    }

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private BalanceAdapter balanceAdapter;
    private View headerView;
    private User mUser;

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mUser = SPUtil.getUser();
        // The header is inflated here, before initView runs, so initView can look up its children
        // and hand it to the list.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_balance_header, null);
        return R.layout.activity_balance;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的医币");
        // tvBalance lives in the header, not in the activity layout, so it is found here instead
        // of being bound by id.
        tvBalance = headerView.findViewById(R.id.tvBalance);
        headerView.findViewById(R.id.tvCharge).setOnClickListener(this);
        headerView.findViewById(R.id.tvWithdraw).setOnClickListener(this);

        balanceAdapter = new BalanceAdapter(mActivity);
        AdapterUtil.initHeaderMore(rvContent, new LinearLayoutManager(mContext), balanceAdapter, headerView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // total starts at 0 and is set by each reply; once the items shown reach it, the
                // list shows its end instead of asking again.
                if (balanceAdapter.getData().size() >= total) {
                    balanceAdapter.loadMoreEnd(true);
                } else {
                    getTransaction(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The shown balance comes from the stored user, not from a server request.
        tvBalance.setText(String.valueOf(mUser.getBalance()));
        getTransaction(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCharge:
                ChargeActivity.goActivity(mActivity);
                break;
            case R.id.tvWithdraw:
                // Withdraw is opened with the balance shown above.
                WithdrawActivity.goActivity(mActivity, BigDecimal.valueOf(mUser.getBalance()));
                break;
        }
    }

    private int total;
    private int offset;

    private void getTransaction(final boolean isLoadMore) {
        if (isLoadMore) {
            // Paging uses the number of items already shown as the offset: with 20 of 45 loaded,
            // the next request starts at 20.
            offset = balanceAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getTransaction(offset, new BaseObserver.CallBack<TotalList<Transaction>>() {
            @Override
            public void onSuccess(TotalList<Transaction> data) {
                // A null reply leaves total and the list unchanged.
                if (data != null) {
                    total = data.getTotalCount();
                    AdapterUtil.data(balanceAdapter, data.getObjects(), isLoadMore);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more failure marks the footer as failed; a failed first load just
                // reports the error.
                if (isLoadMore) {
                    balanceAdapter.loadMoreFail();
                }
            }
        });

    }

    private TextView tvBalance;
}
