/*
 * Edits three work-profile fields of a User passed in as the "user" extra and saves them to the
 * server. initData fills the fields from that user. The arrow next to the hospital field opens
 * SelectHospitalActivity, whose result overwrites the hospital text. save() validates the fields,
 * copies the trimmed texts into the same User object and sends it; on success it stores the user
 * through SPUtil and closes.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Hospital;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

public class WorkInfoActivity extends BaseActivity<WorkInfoActivity> {

    /**
     * Request code passed to SelectHospitalActivity and checked in onActivityResult.
     */
    private static final int SELECT_HOSPITAL = 1;

    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etHospital)
    EditText etHospital;
    @BindView(R.id.etJobTitle)
    EditText etJobTitle;

    private User mUser;

    public static void goActivity(Context context, User user) {
        Intent intent = new Intent(context, WorkInfoActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // Kept as the object save() edits and sends, so the request carries the user's other
        // fields as they came in, alongside the three edited ones.
        mUser = (User) mIntent.getSerializableExtra("user");
        return R.layout.activity_work_info;
    }

    @Override
    protected void initView() {
        initLeftCenter("工作资料");
    }

    @Override
    protected void initData() {
        if (mUser != null) {
            etTitle.setText(mUser.getTitle());
            etHospital.setText(mUser.getHospital());
            etJobTitle.setText(mUser.getJobTitle());
        }
    }

    @OnClick({R.id.ivHospitalGo, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivHospitalGo:
                SelectHospitalActivity.goActivity(mActivity, SELECT_HOSPITAL);
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_HOSPITAL:
                    Hospital hospital = (Hospital) data.getSerializableExtra("hospital");
                    // A result without a hospital leaves the current text in place.
                    if (hospital != null) {
                        etHospital.setText(hospital.getName());
                    }
                    break;
            }
        }
    }

    private void save() {
        // Trimming first means a field holding only spaces counts as empty.
        String title = etTitle.getText().toString().trim();
        String hospital = etHospital.getText().toString().trim();
        String jobTitle = etJobTitle.getText().toString().trim();
        // Fields are checked top to bottom, and only the first empty one gets focus and an error;
        // with title and job title both blank, only the title is flagged.
        if (TextUtils.isEmpty(title)) {
            etTitle.requestFocus();
            etTitle.setError("请输入您的称谓");
            return;
        }
        if (TextUtils.isEmpty(hospital)) {
            etHospital.requestFocus();
            etHospital.setError("请输入您的工作医院");
            return;
        }
        if (TextUtils.isEmpty(jobTitle)) {
            etJobTitle.requestFocus();
            etJobTitle.setError("请输入您的工作职位");
            return;
        }

        // The User is changed before the request, so after a failed save it still holds the new
        // values for a later try.
        mUser.setTitle(title);
        mUser.setHospital(hospital);
        mUser.setJobTitle(jobTitle);

        HttpManager.getInstance().updateUser(mUser, new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User user) {
                // A null reply ends the callback without storing or closing, which leaves the form
                // open.
                if (user == null) {
                    return;
                }
                // Stores the locally edited mUser, not the returned user, then finishes.
                SPUtil.setUser(mUser);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });

    }
}
