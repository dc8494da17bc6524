package com.fentano.doctorsay.threelibrary;

import static com.fentano.doctorsay.ServerCalls.await;
import static com.fentano.doctorsay.ServerCalls.freshCos;
import static com.fentano.doctorsay.ServerCalls.signIn;
import static com.fentano.doctorsay.ServerCalls.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentano.doctorsay.ServerCalls;
import com.fentano.doctorsay.http.HttpManager;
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
        server = start();
        freshCos();
    }

    @After
    public void tearDown() {
        server.stop();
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
            public void progress(long current, long total) {
                progress[0] = current;
            }
        };
    }

    @Test
    public void attachmentUploadedWithALiveIsDownloadedByItsViewers() throws Exception {
        signIn(server, "13800000001");
        AtomicReference<Object> got = new AtomicReference<>();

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
        HttpManager.getInstance().createLive(live, ServerCalls.<ResponseBody>into(got));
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
