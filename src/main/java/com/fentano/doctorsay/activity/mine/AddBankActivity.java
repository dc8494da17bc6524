/*
 * Adds a bank card for the user: the bank is picked from a list fetched from the server, and the
 * card number, holder name, mobile number and a verification code are typed in. initData loads the
 * banks and builds the picker; a tap on llBankName shows it, and a choice sets selectBank. A tap
 * on tvGetVerify sends a code to the mobile number and starts the MyCount countdown on that view.
 * btnCommit checks the fields, posts the card with a default flag and closes the screen on
 * success.
 */
package com.fentano.doctorsay.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fentano.base.utils.StringUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Bank;
import com.fentano.doctorsay.func.MyCount;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseActivity<AddBankActivity> {
    public static void goActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddBankActivity.class));
    }

    @BindView(R.id.tvBankName)
    TextView tvBankName;
    @BindView(R.id.etCardNum)
    EditText etCardNum;
    @BindView(R.id.etCardName)
    EditText etCardName;
    @BindView(R.id.etCardMobile)
    EditText etCardMobile;
    @BindView(R.id.etVerify)
    EditText etVerify;
    @BindView(R.id.tvGetVerify)
    TextView tvGetVerify;
    @BindView(R.id.cbDefault)
    CheckBox cbDefault;

    /**
     * Stays null until the picker reports a choice; commit refuses to send while it is null.
     */
    private Bank selectBank;
    /**
     * Kept in the same order as the picker's names, so a picker index is also an index into this
     * list.
     */
    private ArrayList<Bank> bankList = new ArrayList<>();
    /**
     * Created in initView around tvGetVerify and set to null in onDestroy, after which the
     * callbacks skip it.
     */
    private MyCount myCount;

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void initView() {
        initLeftCenter("添加银行卡");
        myCount = new MyCount(mActivity, tvGetVerify);
    }

    @Override
    protected void initData() {
        initBank();
    }

    @OnClick({R.id.btnCommit, R.id.llBankName, R.id.tvGetVerify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCommit:
                commit();
                break;
            case R.id.tvGetVerify:
                sendVerifyCode();
                break;
            case R.id.llBankName:
                // The picker exists only after getBankList succeeds, so a tap before that, or
                // after a failed load, does nothing.
                if (bankPicker != null) {
                    bankPicker.show();
                }
                break;
        }
    }

    /**
     * A bank must be chosen first; without one, tvBankName's hint is shown as a toast. The text
     * fields are then checked in screen order. The first empty one gets focus and shows its hint
     * as the error, and nothing is sent. The screen closes once the server has added the card.
     */
    private void commit() {
        String cardNum = etCardNum.getText().toString().trim();
        String cardName = etCardName.getText().toString().trim();
        String cardMobile = etCardMobile.getText().toString().trim();
        String verify = etVerify.getText().toString().trim();
        // The bank is checked before the typed fields, so with nothing entered the bank toast
        // comes first.
        if (selectBank == null) {
            ToastUtil.showShortToast(tvBankName.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            etCardNum.requestFocus();
            etCardNum.setError(etCardNum.getHint());
            return;
        }
        if (TextUtils.isEmpty(cardName)) {
            etCardName.requestFocus();
            etCardName.setError(etCardName.getHint());
            return;
        }
        if (TextUtils.isEmpty(cardMobile)) {
            etCardMobile.requestFocus();
            etCardMobile.setError(etCardMobile.getHint());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            etVerify.requestFocus();
            etVerify.setError(etVerify.getHint());
            return;
        }
        // The loading dialog is dismissed on both reply paths below.
        loading.show();
        HttpManager.getInstance().addBank(Bank.getAddBank(selectBank.getName(), cardNum, cardName, cardMobile, verify,
                cbDefault.isChecked() ? 1 : 0), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                loading.dismiss();
                // Only a successful reply closes the screen; on an error the entries stay for
                // another try.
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
     * The number must pass StringUtil.isMobile. Otherwise the mobile field gets focus and shows
     * its hint as the error. Otherwise a code is sent to it and the button counts down.
     */
    private void sendVerifyCode() {
        String cardMobile = etCardMobile.getText().toString().trim();
        // Only the mobile field is checked here, so the other fields may still be empty when a
        // code is requested.
        if (!StringUtil.isMobile(cardMobile)) {
            etCardMobile.requestFocus();
            etCardMobile.setError(etCardMobile.getHint());
            return;
        }
        loading.show();
        // Passes MyCount.CODE_PAY as the code type along with the number.
        HttpManager.getInstance().getSecurityCode(cardMobile, MyCount.CODE_PAY, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                loading.dismiss();
                // myCount is null once onDestroy has run, so a reply that arrives after the screen
                // closed starts no countdown.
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


    private OptionsPickerView bankPicker;

    /**
     * Builds the bank picker from the server's banks, listed by name.
     */
    private void initBank() {
        HttpManager.getInstance().getBankList(new BaseObserver.CallBack<List<Bank>>() {
            @Override
            public void onSuccess(List<Bank> data) {
                // Clearing first keeps a repeated load from doubling the list.
                bankList.clear();
                bankList.addAll(data);
                List<String> names = new ArrayList<>();
                for (Bank bank : bankList) {
                    names.add(bank.getName());
                }
                // A new picker is built on each successful load, replacing any earlier one.
                bankPicker = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the first-column index: with three banks, picking the second
                        // gives bankList.get(1).
                        selectBank = bankList.get(options1);
                        tvBankName.setText(selectBank.getName());
                    }
                }).build();
                bankPicker.setPicker(names);
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            // onFinish is called before cancel, and the field is then nulled so later callbacks do
            // not touch the counter.
            myCount.onFinish();
            myCount.cancel();
            myCount = null;
        }
    }
}
