/*
 * Shows the signed-in user's balance and points from the user stored by SPUtil, and sends taps on
 * three rows to the balance, points and membership-card screens. onResume reloads the user and
 * fills both text views each time the screen comes to the front. The click handler opens another
 * screen and leaves this one on the stack, so coming back runs the reload again.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.Locale;

public class WalletActivity extends BaseActivity<WalletActivity> {

    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvPoint)
    TextView tvPoint;

    private User mUser;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in initData means the figures follow whatever SPUtil holds on
        // each return, not only at first open.
        mUser = SPUtil.getUser();
        setData();
    }

    private void setData() {
        // Example: a balance of 120 shows as "120医币" and 35 available points as "35积分".
        tvBalance.setText(String.format(Locale.getDefault(), "%d医币", mUser.getBalance()));
        tvPoint.setText(String.format(Locale.getDefault(), "%d积分", mUser.getPointAvailable()));
    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.llBalance, R.id.llPoint, R.id.llVipCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBalance:
                BalanceActivity.goActivity(mActivity);
                break;
            case R.id.llPoint:
                PointActivity.goActivity(mActivity);
                break;
            case R.id.llVipCard:
                MyVipCardActivity.goActivity(mActivity);
                break;
        }
    }

}
