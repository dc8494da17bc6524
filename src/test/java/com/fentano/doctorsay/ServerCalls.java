package com.fentano.doctorsay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.func.MyCount;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;
import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import appserver.AppServer;

/**
 * What the tests share for talking to the server replacement through the app's HttpManager,
 * and the small steps the screen tests take alike.
 */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** What an Rx callback threw on the main looper: a crash on a phone, kept here by RxJava's handler. */
    private static final AtomicReference<Throwable> CRASH = new AtomicReference<>();

    /** Starts the server replacement and points the app's base URL at it. */
    public static AppServer start() {
        CRASH.set(null);
        RxJavaPlugins.setErrorHandler(CRASH::set);
        AppServer server = AppServer.start();
        System.setProperty("doctorsay.baseUrl", server.getBaseUrl());
        return server;
    }

    /**
     * start(), then SPUtil's preferences are emptied: it keeps those of an earlier test's application.
     * ButterKnife's clicks are turned back on too: it drops a click that follows another before the
     * main looper has run, so a test that ended right after a click leaves them off, as the looper is
     * reset between tests.
     */
    public static AppServer startAfresh() throws ReflectiveOperationException {
        AppServer server = start();
        Field map = SPUtil.class.getDeclaredField("map");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(null)).clear();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }

    /** Adds n videos titled 全科医学第1讲 on, older than the seeded ones, to the group g2: more than the app's
     *  page of 20 makes a second page. */
    public static void addVideos(AppServer server, int n) {
        for (int i = 1; i <= n; i++) {
            server.add("videos", "{\"id\":\"v" + (100 + i) + "\",\"userId\":\"u9\",\"title\":\"全科医学第" + i
                    + "讲\",\"_group\":\"g2\",\"isLive\":false}");
        }
    }

    /** Points the COS replacement's store (the property cos.dir) at a new empty folder. The server
     *  writes its seeded files into the store at start, so a test that needs them calls this first. */
    public static void freshCos() throws IOException {
        System.setProperty("cos.dir", Files.createTempDirectory("cos").toString());
    }

    /** Idles the main looper; fails where an Rx callback threw there. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (CRASH.get() != null) throw new AssertionError("an Rx callback threw", CRASH.get());
    }

    /** Clicks the view id of activity and idles the main looper. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent that from started next, which must be for cls. */
    public static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks a picture from the album for the view id of activity, then cancels its crop. */
    public static void cancelledCrop(Activity activity, int id) throws IOException {
        click(activity, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicture).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg"))));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger's tap on the middle of view, sent to the list rv that holds it (for touch-based item listeners). */
    public static void tap(RecyclerView rv, View view) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        rv.offsetDescendantRectToMyCoords(view, r);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            rv.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Idles the main looper, where Rx results arrive, until value gives non-null (10 s at most). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T got;
        while ((got = value.get()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        return got;
    }

    /** Waits, as a user does, till screen's loading dialog, which covers it while an answer is on its way, is gone. */
    public static void loaded(BaseActivity<?> screen) throws InterruptedException {
        await(() -> screen.loading.isShowing() ? null : screen);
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
        HttpManager.getInstance().getSecurityCode(phone, MyCount.CODE_SIGN_IN, into(got));
        await(got::get);
        got.set(null);
        HttpManager.getInstance().login(User.loginMap(phone, server.lastCode(phone)), into(got));
        assertTrue(String.valueOf(await(got::get)), got.get() instanceof User);
        SPUtil.setUser((User) got.get());
        return (User) got.get();
    }

    /** The signed-in user as the server has it. */
    public static User serverUser() throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getUser(into(got));
        return (User) await(got::get);
    }

    public static int balance() throws InterruptedException {
        return serverUser().getBalance();
    }
}
