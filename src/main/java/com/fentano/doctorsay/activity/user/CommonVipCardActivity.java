/*
 * Shows the VIP cards on offer in a three-column grid and pays for the card selected in the
 * adapter. initView sets up the grid and shows an alert. initData loads the cards through
 * HttpManager and appends them to the adapter. The pay button hands the selected card's id to
 * PayUtils, and the screen finishes when the payment succeeds. onResp handles WeChat SDK
 * responses: it finishes on an error code of 0 and otherwise toasts a mapped result code.
 */
package com.fentano.doctorsay.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.LogUtil;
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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class CommonVipCardActivity extends BaseActivity<CommonVipCardActivity> implements IWXAPIEventHandler {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * Fixed at 0, so pay always takes the wechat branch; the alipay branch runs only if this
     * constant changes.
     */
    private static final Integer PAY_TYPE = 0;
    private String mUserId;
    private VipCardAdapter mAdapter;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, CommonVipCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_vip_card;
    }

    @Override
    protected void initView() {
        initLeftCenter("VIP会员");
        mAdapter = new VipCardAdapter(mActivity);
        AdapterUtil.initNormal(rvContent, new GridLayoutManager(mContext, 3), mAdapter);
        // The alert appears as soon as the view is built, before any cards have loaded.
        ViewUtil.showAlert(mActivity, "观看视频需要购买VIP卡");
    }

    @Override
    protected void initData() {
        getVipCard();
    }

    private void getVipCard() {
        BaseObserver.CallBack<TotalList<VipCard>> callBack = new BaseObserver.CallBack<TotalList<VipCard>>() {
            @Override
            public void onSuccess(TotalList<VipCard> data) {
                // Appends rather than replaces, so each successful load adds to what the adapter
                // already holds.
                AdapterUtil.dataAdd(mAdapter, data.getObjects());
            }

            @Override
            public void onError(int error, String message) {
                MyUtil.httpFailure(mActivity, error, message);
            }
        };
        HttpManager.getInstance().getCommonVipCard(callBack);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btnPay)
    public void onViewClicked() {
        pay();
    }

    private void pay() {
        // A null selection ends the tap silently, with no message and no request.
        final VipCard vipCard = mAdapter.getSelect();
        if (vipCard == null) return;
        if (PAY_TYPE == 0) {
            PayUtils.PayCallback payCallback = new PayUtils.PayCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.i("weChat successful vipCard id=%s", vipCard.getId());
                    // Closing the screen is the only success feedback on this path.
                    finish();
                }

                @Override
                public void onFailure() {
                    LogUtil.i("weChat fail vipCard id=%s", vipCard.getId());
                }
            };
            PayUtils.wechat(mActivity, loading, vipCard.getId(), payCallback);
        } else {
            PayUtils.PayCallback payCallback = new PayUtils.PayCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFailure() {

                }
            };
            PayUtils.alipay(mActivity, loading, vipCard.getId(), payCallback);
        }
    }

    // weChat
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // result starts at 0, so an errCode of 0 passes through the switch unchanged.
        int result = 0;
        Toast.makeText(this, "openid = " + baseResp.openId, Toast.LENGTH_SHORT).show();

        // A response of type 1 is cast to SendAuth.Resp so that its code can be shown.
        if (baseResp.getType() == 1) {
            Toast.makeText(this, "code = " + ((SendAuth.Resp) baseResp).code, Toast.LENGTH_SHORT).show();
        }

        // map the WeChat error code to a result code, 0 meaning success
        switch (baseResp.errCode) {
            case -4:
                result = -2;
                break;
            case -2:
                result = -1;
                break;
            case 0:
                break;
            default:
                result = -3;
                break;
        }
        // A nonzero result keeps the screen open and toasts the number. For example, errCode -2
        // gives -1, errCode 5 falls to the default and gives -3, and errCode 0 finishes the
        // activity.
        if (result != 0) {
            Toast.makeText(this, String.valueOf(result), Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }
}
