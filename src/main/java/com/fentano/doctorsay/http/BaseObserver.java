/*
 * Adapts an RxJava Observer to a two-method callback: each emitted item goes to onSuccess, and any
 * error is reduced to an int code plus an error message before onError. onSubscribe has to run
 * first, since onError and onComplete dispose of the Disposable it stores.
 */
package com.fentano.doctorsay.http;

import com.fentano.base.utils.LogUtil;
import com.fentano.doctorsay.utils.ConstantUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 封装基础通用错误处理
 */

public class BaseObserver<T> implements Observer<T> {

    private CallBack<T> callBack;
    private Disposable disposable;

    public BaseObserver(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(@NonNull T data) {
        callBack.onSuccess(data);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (!disposable.isDisposed()) disposable.dispose();

        // Connection failures, timeouts and any other error map to ConstantUtil codes with an
        // empty message, while an HttpException passes through its HTTP status, e.g. 404 together
        // with the server's error text.
        int errorCode;
        String errorMsg = "";
        if (e instanceof ConnectException) {
            errorCode = ConstantUtil.CONNECTION_EXCEPTION;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = ConstantUtil.SOCKET_TIMEOUT_EXCEPTION;
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            errorCode = exception.code();
            try {
                // The error body can be read only once; if reading fails, the message stays empty
                // but the status code is still reported.
                errorMsg = exception.response().errorBody().string();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            errorCode = ConstantUtil.OTHER_EXCEPTION;
        }

        callBack.onError(errorCode, errorMsg);
    }

    @Override
    public void onComplete() {
        // Disposing after completion releases the subscription; only a debug log line follows.
        if (!disposable.isDisposed()) disposable.dispose();
        LogUtil.d("onComplete");
    }

    public interface CallBack<T> {
        void onSuccess(T data);

        void onError(int errorCode, String errorMsg);
    }

}
