package com.fentano.doctorsay.http;

import com.fentano.base.utils.GsonUtil;
import com.fentano.doctorsay.utils.ConstantUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every request carries the API key and Accept headers of
 * ConstantUtil; the user token goes per call in AppAPI's Authorization header. A non-2xx status
 * arrives as retrofit2.HttpException, a refused connection as ConnectException and a timeout as
 * SocketTimeoutException (what BaseObserver sorts on).
 */
public class RetrofitFactory {
    private static RetrofitFactory instance;
    private final OkHttpClient client;

    /**
     * How response and request bodies are converted.
     */
    public enum Factory {
        gson
    }

    private RetrofitFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header(ConstantUtil.API_KEY, ConstantUtil.API_KEY_VALUE)
                        .header(ConstantUtil.ACCEPT, ConstantUtil.ACCEPT_VALUE)
                        .build()))
                .build();
    }

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * baseUrl must end with "/".
     */
    public <S> S getService(Factory factory, String baseUrl, Class<S> service) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        switch (factory) {
            case gson:
                builder.addConverterFactory(GsonConverterFactory.create(GsonUtil.get()));
                break;
        }
        return builder.build().create(service);
    }
}
