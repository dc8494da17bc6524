/*
 * Lists the VIP cards sold for one organization in a three-column grid, and starts payment for the
 * card the user has selected. The organization id comes from the "orgId" extra and is sent with
 * the card request. The pay button reads the adapter's current selection and closes the screen
 * once payment reports success.
 */
package com.fentano.doctorsay.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.organization.VipCardAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.VipCard;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.PayUtils;
import com.fentano.doctorsay.utils.ViewUtil;

public class VipCardActivity extends BaseActivity<VipCardActivity> {

    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private VipCardAdapter mAdapter;

    /**
     * Holds the organization id from the "orgId" extra.
     */
    private String mOrdId;

    public static void goActivity(Context context, String orgId) {
        Intent intent = new Intent(context, VipCardActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mOrdId = mIntent.getStringExtra("orgId");
        return R.layout.activity_vip_card;
    }

    @Override
    protected void initView() {
        initLeftCenter("VIP会员");
        mAdapter = new VipCardAdapter(mActivity);
        AdapterUtil.initNormal(rvContent, new GridLayoutManager(mContext, 3), mAdapter);

        // The alert explaining that a card is required appears every time the screen opens, before
        // the cards have loaded.
        ViewUtil.showAlert(mActivity, "观看机构视频需要购买VIP卡");
    }


    @Override
    protected void initData() {
        getVipCard();
    }

    private void getVipCard() {
        HttpManager.getInstance().getVipCard(mOrdId, new BaseObserver.CallBack<TotalList<VipCard>>() {
            @Override
            public void onSuccess(TotalList<VipCard> data) {
                // All cards are added to the adapter from this single response; there is no paging
                // here.
                AdapterUtil.dataAdd(mAdapter, data.getObjects());
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    @OnClick(R.id.btnPay)
    public void onViewClicked() {
        pay();
    }

    private void pay() {
        // With no card selected, the tap is ignored without any message.
        VipCard vipCard = mAdapter.getSelect();
        if (vipCard == null) {
            return;
        }
        // The base activity's loading dialog is handed to the payment helper. On success the
        // activity finishes, returning to the previous screen.
        PayUtils.alipay(mActivity, loading, vipCard.getId(), new PayUtils.PayCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
