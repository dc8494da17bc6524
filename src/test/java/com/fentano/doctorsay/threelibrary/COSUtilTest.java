package com.fentano.doctorsay.threelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.SPUtil;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import appserver.AppServer;
import okhttp3.ResponseBody;

/**
 * A live's attachment uploaded when the live is created (CreateLiveActivity) is what its viewers
 * download later (LiveIntroActivity): COSUtil puts it into the COS replacement and gets it back
 * through the key the server hands out for the live.
 */
@RunWith(RobolectricTestRunner.class)
public class COSUtilTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        System.setProperty("doctorsay.baseUrl", server.getBaseUrl());
        System.setProperty("cos.dir", Files.createTempDirectory("cos").toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    private static <T> BaseObserver.CallBack<T> into(AtomicReference<Object> ref) {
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

    private static COSUtil.COSCallBack into(AtomicReference<String> ref, long[] progress) {
        return new COSUtil.COSCallBack() {
            @Override
            public void success(String path) {
                ref.set(path);
            }

            @Override
            public void failure() {
                ref.set("failure");
            }

            @Override
            public void progress(long prg, long total) {
                progress[0] = prg;
            }
        };
    }

    @Test
    public void attachmentUploadedWithALiveIsDownloadedByItsViewers() throws Exception {
        String phone = "13800000001";
        AtomicReference<Object> got = new AtomicReference<>();
        HttpManager.getInstance().getSecurityCode(phone, 0, into(got));
        await(got::get);
        got.set(null);
        HttpManager.getInstance().login(User.loginMap(phone, server.lastCode(phone)), into(got));
        assertTrue(String.valueOf(await(got::get)), got.get() instanceof User);
        SPUtil.setUser((User) got.get());

        byte[] bytes = new byte[200 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        File attachment = File.createTempFile("notes", ".pdf");
        Files.write(attachment.toPath(), bytes);
        AtomicReference<String> path = new AtomicReference<>();
        long[] progress = {0};
        COSUtil.upLoad(11, "pdf", attachment, into(path, progress));
        assertTrue(await(path::get), path.get().startsWith("attachment/"));
        assertTrue(progress[0] == bytes.length);

        Map<String, Object> live = new HashMap<>();
        live.put("title", "附件直播");
        live.put("cover", "cover/c.jpg");
        live.put("startAt", System.currentTimeMillis() + 3600000L);
        live.put("attachment", path.get());
        got.set(null);
        HttpManager.getInstance().createLive(live, into(got));
        assertTrue(String.valueOf(await(got::get)), got.get() instanceof ResponseBody);
        String liveId = new JsonParser().parse(((ResponseBody) got.get()).string())
                .getAsJsonObject().get("id").getAsString();

        File dir = Files.createTempDirectory("res").toFile();
        AtomicReference<String> local = new AtomicReference<>();
        COSUtil.download(11, liveId, "https://attachment-bucket.example/", dir.getPath(), into(local, progress));
        assertNotNull(await(local::get));
        String name = path.get().substring(path.get().lastIndexOf('/') + 1);
        assertTrue(local.get(), local.get().equals(new File(dir, name).getAbsolutePath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, name).toPath()));
    }
}
