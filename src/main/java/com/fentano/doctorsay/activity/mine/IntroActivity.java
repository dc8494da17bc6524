/*
 * Edits the current user's profile text and saves it to the server. The User arrives as a
 * serializable intent extra, read in initLayout before the views exist. initData copies its
 * profile into the editor. The save text in the title bar writes the trimmed text back into that
 * same object, sends it with updateUser, stores it locally and closes the screen.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

public class IntroActivity extends BaseActivity<IntroActivity> {

    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etIntro)
    EditText etIntro;

    private User mUser;

    public static void goActivity(Context context, User user) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Without the extra, mUser stays null and initData leaves the editor blank.
        mUser = (User) mIntent.getSerializableExtra("user");
        return R.layout.activity_intro;
    }

    @Override
    protected void initView() {
        initLeftCenter("我的简介");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if (mUser == null) {
            return;
        }
        // getProfile gives 暂无简介 for a user with no intro; the editor then opens empty.
        String profile = mUser.getProfile();
        etIntro.setText("暂无简介".equals(profile) ? "" : profile);
    }

    @OnClick(R.id.tvRight)
    public void onViewClicked() {
        save();
    }

    private void save() {
        String intro = etIntro.getText().toString().trim();
        if (!checkRequest(intro)) return;
        // The profile is written into mUser before the request, so after a failure the object
        // already holds the unsaved text.
        mUser.setProfile(intro);
        HttpManager.getInstance().updateUser(mUser, new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User user) {
                if (user == null) {
                    return;
                }
                // The locally edited mUser is stored, not the returned user. A null response
                // stores nothing and keeps the screen open.
                SPUtil.setUser(mUser);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    private boolean checkRequest(String intro) {
        // Trimmed empty text is rejected, so this screen cannot save a blank intro.
        if (TextUtils.isEmpty(intro)) {
            etIntro.requestFocus();
            etIntro.setError(etIntro.getHint());
            return false;
        }
        return true;
    }
}
