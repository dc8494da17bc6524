/*
 * Signs a user in either with a phone number and SMS code or through WeChat or QQ authorization
 * via ShareUtil. Both routes end the same way: the returned User is stored with SPUtil.setUser,
 * UserInfoActivity opens when that user has no nickname, and this screen finishes. Requesting a
 * code starts MyCount, which counts down on tvGetSecurity once the server accepts the request.
 * onActivityResult passes every result on to ShareUtil after the base handling.
 */
package com.fentano.doctorsay.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.StringUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.UserInfoActivity;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.func.MyCount;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.ShareUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 登录
 */
public class SignInActivity extends BaseActivity<SignInActivity> {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etSecurityCode)
    EditText etSecurityCode;
    @BindView(R.id.tvGetSecurity)
    TextView tvGetSecurity;
    @BindView(R.id.checkPrivate)
    CheckBox checkPrivate;
    /**
     * Created in initData on tvGetSecurity, then cancelled and nulled in onDestroy. The request
     * callback checks for null in case the response arrives after that.
     */
    private MyCount myCount;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        myCount = new MyCount(mContext, tvGetSecurity);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer writes to tvGetSecurity once the screen is gone.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tvGetSecurity, R.id.btnSignIn, R.id.tvPrivate, R.id.ivClose, R.id.tvWeChat, R.id.tvQQ, R.id.checkPrivate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetSecurity:
                getSecurity();
                break;
            case R.id.btnSignIn:
                signIn();
                break;
            case R.id.tvPrivate:
                // The tvPrivate link opens the terms page in WebActivity, and ivClose leaves
                // without signing in.
                WebActivity.goActivity(mActivity, "法律条文", "https://www.site.example/web/faq/tag/terms?lang=zh-CN");
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvWeChat:
                goWeChat();
                break;
            case R.id.tvQQ:
                goQQ();
                break;
            // Only checking the box clears the error that signIn put on it; unchecking leaves the
            // box as it is.
            case R.id.checkPrivate:
                if (checkPrivate.isChecked()) {
                    checkPrivate.setError(null);
                }
                break;
            default:
                break;
        }
    }

    private void getSecurity() {
        String phone = etPhone.getText().toString().trim();
        // An invalid number stops here with focus and an error on the phone field, and no request
        // is sent.
        if (!StringUtil.isMobile(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入正确的手机号");
            return;
        }
        loading.show();
        // The request carries MyCount.CODE_SIGN_IN; on success the response body is not read.
        HttpManager.getInstance().getSecurityCode(phone, MyCount.CODE_SIGN_IN, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                loading.dismiss();
                // The countdown starts only after the server accepts the request. On error,
                // tvGetSecurity is left as it was, and so it is once the screen is gone.
                if (myCount != null) {
                    myCount.start();
                }
                ToastUtil.showShortToast("验证码已发送，请注意查收");
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    private void signIn() {
        String phone = etPhone.getText().toString().trim();
        String security = etSecurityCode.getText().toString().trim();
        // Checks run in the order phone, code, agreement. The first failure focuses its field,
        // shows an error and sends nothing, so an invalid phone number hides any code or agreement
        // problem until it is fixed.
        if (!StringUtil.isMobile(phone)) {
            etPhone.requestFocus();
            etPhone.setError("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(security)) {
            etSecurityCode.requestFocus();
            etSecurityCode.setError("请输入验证码");
            return;
        }
        if (!checkPrivate.isChecked()) {
            checkPrivate.requestFocus();
            checkPrivate.setError("请同意用户服务协议及隐私政策");
            return;
        }
        // User.loginMap builds the request parameters from the trimmed phone number and code.
        Map<String, Object> map = User.loginMap(phone, security);
        loading.show();
        HttpManager.getInstance().login(map, new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User data) {
                loading.dismiss();
                // The user is stored before any screen opens. With no nickname, UserInfoActivity
                // opens for that user, and this screen still finishes.
                SPUtil.setUser(data);
                if (TextUtils.isEmpty(data.getNickName())) {
                    UserInfoActivity.goActivity(mActivity, data);
                }
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * goWeChat and goQQ differ only in the platform. Only onComplete leads to sign-in; start,
     * error and cancel are just logged.
     */
    private void goWeChat() {
        ShareUtil.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d("share_media:%s,开始", share_media.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                signin3Party(share_media, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d("share_media:%s,错误", share_media.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("share_media:%s,取消", share_media.toString());
            }
        });
    }

    private void goQQ() {
        ShareUtil.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d("share_media:%s,开始", share_media.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                signin3Party(share_media, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d("share_media:%s,错误", share_media.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("share_media:%s,取消", share_media.toString());
            }
        });
    }

    /**
     * 授权信息
     *
     * @param map
     */
    private void signin3Party(SHARE_MEDIA share_media, Map<String, String> map) {
        // Only WeChat and QQ results go on. User.login3Map gets 1 for WeChat or 2 for QQ, along
        // with the uid, access_token, name and iconurl entries of the authorization map, each null
        // if the map lacks it.
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QQ) {
            Map<String, Object> params = User.login3Map(
                    map.get("uid"),
                    share_media == SHARE_MEDIA.WEIXIN ? 1 : 2,
                    map.get("access_token"),
                    map.get("name"),
                    map.get("iconurl")
            );
            // Unlike signIn, this shows no loading dialog. Success ends the same way, storing the
            // user and opening UserInfoActivity when there is no nickname.
            HttpManager.getInstance().login3(params, new BaseObserver.CallBack<User>() {
                @Override
                public void onSuccess(User data) {
                    SPUtil.setUser(data);
                    if (TextUtils.isEmpty(data.getNickName())) {
                        UserInfoActivity.goActivity(mActivity, data);
                    }
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    MyUtil.httpFailure(mActivity, code, msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then ShareUtil gets every request code, not only its own.
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.initActivityResult(requestCode, resultCode, data);
    }
}
