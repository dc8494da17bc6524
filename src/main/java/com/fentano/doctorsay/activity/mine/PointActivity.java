/*
 * Shows the user's available points in a list header above a paged list of point records, and
 * offers an exchange through ExchangeWidget. initLayout loads the cached User, initView builds the
 * header from it and sets up load-more, and initData registers the exchange callback and requests
 * the first page. After a successful exchange, the callback updates the balance and points and
 * saves the User. It then refreshes the header and reloads the list from offset 0.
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
import com.fentano.doctorsay.adapter.mine.PointAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Point;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.response.RechargeResponse;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.fentano.doctorsay.widget.ExchangeWidget;

/**
 * <p>
 * 我的积分
 */
public class PointActivity extends BaseActivity<PointActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.exchangeWidget)
    ExchangeWidget exchangeWidget;
    private PointAdapter pointAdapter;
    private int offset;
    /**
     * Count from the latest response; the list stops asking for pages once the adapter holds this
     * many.
     */
    private int total;
    private View headerView;
    private TextView tvPoint, tvExchange;
    /**
     * Read in initLayout so initView can show its points; it is updated and saved again after each
     * exchange.
     */
    private User mUser;

    public static void goActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, PointActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mUser = SPUtil.getUser();
        return R.layout.activity_point;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的积分");
        // Inflated without a parent and handed to initHeaderMore, so the points header sits at the
        // top of the record list.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_point_header, null);
        tvPoint = headerView.findViewById(R.id.tvPoint);
        tvPoint.setText(String.valueOf(mUser.getPointAvailable()));
        tvExchange = headerView.findViewById(R.id.tvExchange);
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link only reveals the widget; the exchange result comes back through the
                // listener set in initData.
                exchangeWidget.setVisibility(View.VISIBLE);
            }
        });
        pointAdapter = new PointAdapter();
        AdapterUtil.initHeaderMore(rvContent, new LinearLayoutManager(mContext), pointAdapter, headerView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total 12 and 10 loaded, the next request uses offset 10; at 12
                // loaded the list is marked ended.
                if (pointAdapter.getData().size() >= total) {
                    pointAdapter.loadMoreEnd(true);
                } else {
                    getPoint(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        exchangeWidget.exchangeRate(new ExchangeWidget.RechargeListener() {
            @Override
            public void rechargeSuccess(RechargeResponse rechargeResponse) {
                // Both values come from the exchange response, so the cached User takes the server
                // figures before it is saved.
                mUser.setBalance(rechargeResponse.getBalance());
                mUser.setPointAvailable(rechargeResponse.getPointAvailable());
                SPUtil.setUser(mUser);
                tvPoint.setText(String.valueOf(mUser.getPointAvailable()));
                // Restarting at offset 0 reloads the records from the first page after the
                // exchange.
                getPoint(false);
            }
        });
        getPoint(false);
    }

    /**
     * more true continues from the current item count; false restarts at offset 0.
     */
    private void getPoint(final boolean more) {
        if (more) {
            offset = pointAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getPoint(offset, new BaseObserver.CallBack<TotalList<Point>>() {
            @Override
            public void onSuccess(TotalList<Point> data) {
                // A null body leaves total and the list unchanged.
                if (data != null) {
                    total = data.getTotalCount();
                    AdapterUtil.data(pointAdapter, data.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // Only a load-more request is marked failed on the adapter; a failed first page
                // only reports the error.
                if (more) {
                    pointAdapter.loadMoreFail();
                }
            }
        });
    }
}
