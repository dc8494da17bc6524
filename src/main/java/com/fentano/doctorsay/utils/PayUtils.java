/*
 * Starts payment for an order through Alipay or WeChat Pay and reports the outcome through
 * PayCallback. Both entry points show the given loading dialog and ask
 * HttpManager.getPaymentByUser for payment parameters built on the server for the order id. On an
 * HTTP error they dismiss the dialog and pass code and message to MyUtil.httpFailure, without
 * calling the callback. Alipay receives one signed order string and blocks in PayTask until the
 * user finishes. WeChat receives separate fields, builds a PayReq and only dispatches it to the
 * WeChat app.
 */
package com.fentano.doctorsay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtils {
    /**********自己的微信商户id**********/
    private static String PARTNER_ID = "YOUR_WX_PARTNER_ID";
    /**********用来作为微信AppID**********/
    private static String SHARE_WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Gets exactly one of its two calls for each attempt that reaches a server response; neither
     * is called when the HTTP request fails.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailure();
    }

    //阿里支付功能
    public static void alipay(final Activity activity, final Dialog loading, String
            orderId, final PayCallback payCallback) {
        loading.show();
        HttpManager.getInstance().getPaymentByUser(orderId, new BaseObserver.CallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                // The whole signed order string comes back under the key sign and is passed
                // unchanged to payV2.
                final String mOrderInfo = response.get("sign");
                // payV2 waits until the user finishes paying, so the call is run through MyApp's
                // executor instead of on the calling thread; the callback and the dismiss below
                // run inside that same task.
                MyApp.getInstance().getThread().execute(() -> {
                    PayTask alipay = new PayTask(activity);
                    // The false argument turns off the SDK's own loading indicator, leaving the
                    // caller's Dialog as the only one.
                    Map<String, String> result = alipay.payV2(mOrderInfo, false);
                    String resultStatus = result.get("resultStatus");
                    int success;
                    // Translates the status string into a small code: 9000 gives 0, 8000 gives 1,
                    // 4000 gives 2, 5000 gives 3, 6001 gives 4, 6002 gives 5, 6004 gives 6, and
                    // any other string gives -1.
                    switch (resultStatus) {
                        case "9000":
                            success = 0;
                            break;
                        case "8000":
                            success = 1;
                            break;
                        case "4000":
                            success = 2;
                            break;
                        case "5000":
                            success = 3;
                            break;
                        case "6001":
                            success = 4;
                            break;
                        case "6002":
                            success = 5;
                            break;
                        case "6004":
                            success = 6;
                            break;
                        default:
                            success = -1;
                            break;
                    }
                    // Codes 0, 1 and 6 report success and every other code reports failure; for
                    // example status 6001 becomes 4 and calls onFailure, while 8000 becomes 1 and
                    // calls onSuccess.
                    switch (success) {
                        case 0: {
                            payCallback.onSuccess();
                            break;
                        }
                        case 1: {
                            payCallback.onSuccess();
                            break;
                        }
                        case 2: {
                            payCallback.onFailure();
                            break;
                        }
                        case 3: {
                            payCallback.onFailure();
                            break;
                        }
                        case 4: {
                            payCallback.onFailure();
                            break;
                        }
                        case 5: {
                            payCallback.onFailure();
                            break;
                        }
                        case 6: {
                            payCallback.onSuccess();
                            break;
                        }
                        case -1:
                        default: {
                            payCallback.onFailure();
                            break;
                        }
                    }
                    // Dismissed only after the callback returns, so the loading dialog stays up
                    // while the caller reacts to the result.
                    loading.dismiss();
                });
            }

            @Override
            public void onError(int code, String message) {
                loading.dismiss();
                MyUtil.httpFailure(activity, code, message);
            }
        });
    }

    //微信支付功能
    public static void wechat(Activity activity, Dialog loading, String orderId, final PayCallback payCallback) {
        loading.show();
        HttpManager.getInstance().getPaymentByUser(orderId, new BaseObserver.CallBack<Map<String, String>>() {
            private IWXAPI api;

            @Override
            public void onSuccess(Map<String, String> wxAppPayEntity) {
                // A null response map and a missing prepayid both end in onFailure; only a present
                // prepayid leads to a request.
                if (wxAppPayEntity != null) {
                    String prepayid = wxAppPayEntity.get("prepayid");
                    if (prepayid != null) {
                        String packageValue = wxAppPayEntity.get("package");
                        String nonceStr = wxAppPayEntity.get("noncestr");
                        String partnerId = wxAppPayEntity.get("partnerid");
                        String timestamp = wxAppPayEntity.get("timestamp");
                        String sign = wxAppPayEntity.get("sign");
                        // The API object is created and registered with the fixed app id on every
                        // call, and the same id goes into the request.
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, SHARE_WX_APP_ID);
                        wxApi.registerApp(SHARE_WX_APP_ID);
                        PayReq request = new PayReq();
                        request.appId = SHARE_WX_APP_ID;
                        // Server values win: an empty or missing partnerid falls back to the class
                        // constant, and an empty package falls back to Sign=WXPay, while nonce,
                        // timestamp and sign are copied as given.
                        request.partnerId = TextUtils.isEmpty(partnerId) ? PARTNER_ID : partnerId;
                        request.prepayId = prepayid;
                        request.packageValue = TextUtils.isEmpty(packageValue) ? "Sign=WXPay" : packageValue;
                        request.nonceStr = nonceStr;
                        request.timeStamp = timestamp;
                        request.sign = sign;
                        wxApi.sendReq(request);
                        // onSuccess is reported as soon as sendReq is called; this method neither
                        // waits for nor reads the result of the payment in WeChat.
                        payCallback.onSuccess();
                    } else {
                        Toast.makeText(activity, "weixin pay partnerid null", Toast.LENGTH_LONG).show();
                        payCallback.onFailure();
                    }
                } else {
                    payCallback.onFailure();
                }
                loading.dismiss();
            }

            @Override
            public void onError(int code, String message) {
                loading.dismiss();
                MyUtil.httpFailure(activity, code, message);
            }
        });
    }
}
