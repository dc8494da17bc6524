/*
 * Binds a new mobile number to the user passed in the intent. Tapping the code text validates the
 * number, requests an SMS code and starts a countdown on that text. Saving validates both fields,
 * then asks the server whether the number already exists. If it does, a dialog warns that the
 * accounts will be merged, and continuing binds with merge set to true; otherwise the number is
 * bound without merging. On success the returned number is copied into the user, saved through
 * SPUtil, and the screen closes. A loading dialog is shown around every request.
 */
package com.fentano.doctorsay.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.StringUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.response.CheckPhoneResponse;
import com.fentano.doctorsay.func.MyCount;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.Map;

import okhttp3.ResponseBody;

public class UpdatePhoneActivity extends BaseActivity<UpdatePhoneActivity> {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etVerify)
    EditText etVerify;
    @BindView(R.id.tvGetVerify)
    TextView tvGetVerify;

    /**
     * Countdown attached to tvGetVerify; onDestroy cancels it and sets it to null, so callbacks
     * check it first.
     */
    private MyCount myCount;
    /**
     * Read from the intent extra "user"; initData tolerates it being null.
     */
    private User mUser;

    public static void goActivity(Activity activity,User user){
        Intent intent=new Intent(activity,UpdatePhoneActivity.class);
        intent.putExtra("user",user);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // The extra is read before the layout is set, so it is available by the time initView and
        // initData run.
        mUser= (User) mIntent.getSerializableExtra("user");
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView() {
        initLeftCenter("绑定手机");
        // Created here because MyCount is given tvGetVerify, which is only bound after the layout
        // is inflated.
        myCount=new MyCount(mActivity,tvGetVerify);
    }

    @Override
    protected void initData() {
        if(mUser!=null){
            etPhone.setText(mUser.getMobilePhone());
        }
    }

    @OnClick({R.id.tvGetVerify, R.id.btnSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerify:
                sendVerifyCode();
                break;
            case R.id.btnSave:
                checkPhone();
                break;
        }
    }

    private void sendVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        // The number is checked before any request, using the same rule that checkPhone and
        // bindPhone apply.
        if (!StringUtil.isMobile(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入正确的手机号");
            return;
        }
        loading.show();
        HttpManager.getInstance().getSecurityCode(phone, MyCount.CODE_PHONE, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                loading.dismiss();
                // The response can arrive after onDestroy has set myCount to null, so the
                // countdown only starts while it still exists.
                if(myCount!=null){
                    myCount.start();
                }
                ToastUtil.showShortToast("验证码已发送，请注意查收");
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity,code,msg);
            }
        });
    }

    private void checkPhone(){
        String phone = etPhone.getText().toString().trim();
        String verifyCode = etVerify.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            etVerify.requestFocus();
            // The field's own hint is reused as the error text.
            etVerify.setError(etVerify.getHint());
            return;
        }

        Map<String, Object> map = User.checkPhoneMap(phone, verifyCode);

        loading.show();
        HttpManager.getInstance().checkPhone(map, new BaseObserver.CallBack<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse response) {
                loading.dismiss();
                // isExist true means the number is already known to the server, so the user must
                // agree to a merge before binding.
                if(response.isExist()){
                    createAlert();
                }else{
                    bindPhone(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    private void createAlert(){
        AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);

        builder.setTitle("提示");
        builder.setMessage("手机已存在，如果绑定此手机号，账户将被合并，是否继续？");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bindPhone(true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Reads and checks both fields again instead of receiving them, so the request uses the form's
     * values at the moment of binding.
     */
    private void bindPhone(boolean merge){
        String phone = etPhone.getText().toString().trim();
        String verifyCode = etVerify.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            etVerify.requestFocus();
            etVerify.setError(etVerify.getHint());
            return;
        }
        // merge is true only when reached from the merge dialog's continue button.
        Map<String, Object> map = User.bindPhoneMap(phone, verifyCode,merge);

        loading.show();
        HttpManager.getInstance().bindPhone(map, new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User response) {
                loading.dismiss();
                // Only the mobile number is taken from the response; every other field of the user
                // passed in is kept, and the updated user is saved.
                mUser.setMobilePhone(response.getMobilePhone());
                SPUtil.setUser(mUser);
                ToastUtil.showShortToast("绑定手机号成功");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it stops updating tvGetVerify.
        if(myCount!=null){
            myCount.cancel();
            myCount=null;
        }
        super.onDestroy();
    }
}
