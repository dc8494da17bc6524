/*
 * Lists bank accounts from getBank and links to adding one. goActivity marks the list selectable
 * only when requestCode is positive. initLayout reads that flag, and initView passes it to
 * AccountBankAdapter. onResume reloads the list on every return, so an account added in
 * AddBankActivity shows up.
 */
package com.fentano.doctorsay.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.mine.AccountBankAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Bank;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.List;

/**
 * <p>
 * 收款账户界面
 */
public class PaymentAccountActivity extends BaseActivity<PaymentAccountActivity> {

    @BindView(R.id.rvBank)
    RecyclerView rvBank;

    private AccountBankAdapter accountBankAdapter;
    /**
     * True only when started with a positive request code; the adapter receives it to decide how
     * items react to taps.
     */
    private boolean isClick;

    /**
     * 跳转收款账户页面
     *
     * @param requestCode: 请求码，大于0时列表可点击选择
     */
    public static void goActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, PaymentAccountActivity.class);
        // With requestCode 0 or below the extra is left out, so isClick reads false.
        if (requestCode > 0) {
            intent.putExtra("isClick", true);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // The flag has to be set before initView builds the adapter with it.
        isClick = mIntent.getBooleanExtra("isClick", false);
        return R.layout.activity_payment_account;
    }

    @Override
    protected void initView() {
        initLeftCenter("收款账户");
        accountBankAdapter = new AccountBankAdapter(mActivity, isClick);
        AdapterUtil.initNormal(rvBank, new LinearLayoutManager(mContext), accountBankAdapter);
    }

    /**
     * Loading happens in onResume, so nothing is fetched here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume does the first load and refreshes the list after returning from
        // AddBankActivity.
        getBank();
    }

    @OnClick(R.id.llAddBank)
    public void onClick() {
        AddBankActivity.goActivity(mActivity);
    }

    private void getBank() {
        HttpManager.getInstance().getBank(new BaseObserver.CallBack<List<Bank>>() {
            @Override
            public void onSuccess(List<Bank> data) {
                // The whole list arrives in one response; this request takes no offset.
                AdapterUtil.dataNew(accountBankAdapter, data);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
}
