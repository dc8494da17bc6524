package com.fentano.doctorsay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import appserver.AppServer;

/**
 * What the tests share for talking to the server replacement through the app's HttpManager.
 */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** Idles the main looper, where Rx results arrive, until value gives non-null (10 s at most). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T got;
        while ((got = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got;
    }

    /** A callback that puts the answer, or "error CODE MESSAGE", into ref. */
    public static <T> BaseObserver.CallBack<T> into(AtomicReference<Object> ref) {
        return new BaseObserver.CallBack<T>() {
            @Override
            public void onSuccess(T data) {
                ref.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                ref.set("error " + code + " " + msg);
            }
        };
    }

    /** Signs in with the SMS code the server generated for phone, and stores the user as the app does. */
    public static User signIn(AppServer server, String phone) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getSecurityCode(phone, 0, into(got));
        await(got::get);
        got.set(null);
        HttpManager.getInstance().login(User.loginMap(phone, server.lastCode(phone)), into(got));
        assertTrue(String.valueOf(await(got::get)), got.get() instanceof User);
        SPUtil.setUser((User) got.get());
        return (User) got.get();
    }
}
