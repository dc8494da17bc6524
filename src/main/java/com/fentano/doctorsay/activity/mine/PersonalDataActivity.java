/*
 * Shows profile rows and opens an editor screen for each. On every resume, onResume reloads the
 * cached User from SPUtil, so edits saved by the child screens appear. setData then writes only
 * the real-name status label; the other bound text views are not filled here. A row click passes
 * the current mUser to the matching activity.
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

/**
 * <p>
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity<PersonalDataActivity> {

    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.tvWorkInfo)
    TextView tvWorkInfo;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvRealName)
    TextView tvRealName;
    /**
     * Set in onResume, before any row click can reach onViewClicked, which hands it to each editor
     * screen.
     */
    private User mUser;

    public static void goActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, PersonalDataActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        initLeftCenter("个人资料");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUser = SPUtil.getUser();
        setData();
    }

    /**
     * One handler serves all five rows: the clicked view's id picks the screen, and an unlisted id
     * does nothing.
     */
    @OnClick({R.id.llUserInfo, R.id.llWorkInfo, R.id.llIntro, R.id.llPhone, R.id.llRealName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llUserInfo:
                UserInfoActivity.goActivity(mActivity, mUser);
                break;
            case R.id.llWorkInfo:
                WorkInfoActivity.goActivity(mActivity, mUser);
                break;
            case R.id.llIntro:
                IntroActivity.goActivity(mActivity, mUser);
                break;
            case R.id.llPhone:
                UpdatePhoneActivity.goActivity(mActivity, mUser);
                break;
            case R.id.llRealName:
                RealNameActivity.goActivity(mActivity, mUser);
                break;
        }
    }

    private void setData() {
        // A status outside these four constants leaves tvRealName's text unchanged.
        switch (mUser.getRealNameAuth()) {
            case User.NO_REAL_NAME:
                tvRealName.setText("未认证");
                break;
            case User.HAS_REAL_NAME:
                tvRealName.setText("已实名");
                break;
            case User.IN_REAL_NAME:
                tvRealName.setText("认证中");
                break;
            case User.FAILURE_REAL_NAME:
                tvRealName.setText("认证失败");
                break;
        }
    }
}
