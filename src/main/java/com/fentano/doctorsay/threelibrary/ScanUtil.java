/*
 * Wraps the ZXing scanning library: initApp prepares it, scanStart opens the capture screen for a
 * result, and one of the two scanResult overloads reads the returned Intent. Given a successful
 * scan, the scanned text reaches OnScanResultListener either as a plain string or parsed by Gson
 * into a caller-given class. When the scan is reported as failed, a toast is shown and onFail is
 * called.
 */
package com.fentano.doctorsay.threelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class ScanUtil {
    public static void initApp(Context context) {
        ZXingLibrary.initDisplayOpinion(context);
    }

    public static void scanStart(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The result returns through the activity's onActivityResult with request code ConstantUtil.SCAN;
        // callers must check that code before passing data to scanResult.
        activity.startActivityForResult(intent, ConstantUtil.SCAN);
    }

    //返回string
    public static void scanResult(Context context, Intent data, OnScanResultListener<String> listener) {
        // With null data or no extras, nothing happens: no toast and no listener call.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // Result types other than success or failed are ignored silently.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) { //成功
                if (listener != null) {
                    listener.onSuccess(bundle.getString(CodeUtils.RESULT_STRING));
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) { //失败
                ToastUtil.showShortToast(R.string.code_2_scan_error);
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    //返回bean
    public static <T> void scanResult(Context context, Class<T> clazz, Intent data, OnScanResultListener<T> listener) {
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) { //成功
                // With a null listener, a successful scan is neither parsed nor reported.
                if (listener != null) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    try {
                        // A plain-text code such as abc, read into an object class, throws
                        // JsonSyntaxException, so the user is told to scan a proper code and
                        // onFail runs instead of onSuccess.
                        listener.onSuccess(new Gson().fromJson(result, clazz));
                    } catch (JsonSyntaxException e) {
                        ToastUtil.showShortToast(R.string.please_scan_real_code_2);
                        listener.onFail();
                    }
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) { //失败
                ToastUtil.showShortToast(R.string.code_2_scan_error);
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    /**
     * onSuccess gets the string or parsed bean; onFail runs after a failed scan or, in the bean
     * overload, after a parse error.
     */
    public interface OnScanResultListener<T> {
        void onSuccess(T data);

        void onFail();
    }
}
