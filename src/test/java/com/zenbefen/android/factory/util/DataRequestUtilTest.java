/*
 * Exercises DataRequestUtil's GET and multipart POST against a ContentServer that answers from
 * files in a temporary folder. A file named path.json answers that path. A file named
 * detail@id=7.json answers only when the request carries id=7. The server is started on a free
 * port before each test and stopped after it. Listeners write into answer, and await runs the main
 * looper until one of them has fired.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.stub.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataRequestUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private String base;
    /**
     * Slot 0 holds the response and slot 1 the error. JUnit builds a new instance per test, so
     * results never carry over.
     */
    private final String[] answer = new String[2];

    @Before
    public void startServer() throws Exception {
        write("news/list.json", "[{\"id\":\"1\",\"title\":\"A\"},{\"id\":\"2\",\"title\":\"B\"},{\"id\":\"3\",\"title\":\"C\"}]");
        // This file is chosen over detail.json when the request carries id=7. A title of Seven
        // therefore proves the parameter reached the server.
        write("news/detail@id=7.json", "{\"id\":\"7\",\"title\":\"Seven\"}");
        write("news/detail.json", "{\"id\":\"0\"}");
        server = new ContentServer(folder.getRoot(), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void requestReachesTheListenerOnTheMainThread() throws Exception {
        // The listener stores "off main" instead of the body when called from another thread. The
        // JSON parse below then fails unless delivery happens on the main looper.
        DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(base + "news/list?",
                response -> answer[0] = Thread.currentThread() == Looper.getMainLooper().getThread() ? response : "off main",
                error -> answer[1] = error);
        await();
        JSONArray list = new JSONArray(answer[0]);
        assertEquals(3, list.length());
        assertEquals("B", JsonUtil.parseJsonBykey(list.getJSONObject(1), "title"));
    }

    @Test
    public void postWithAFileIsAMultipartUploadAnsweredByTheIdFile() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "7");
        // A File value makes the post multipart. The server logs it as name(size), here 5 bytes
        // for "12345".
        params.put("photo", write("upload.jpg", "12345"));
        DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).post(base + "news/detail?",
                response -> answer[0] = response, error -> answer[1] = error, params);
        await();
        assertEquals("Seven", JsonUtil.parseJsonBykey(new JSONObject(answer[0]), "title"));
        String log = server.log().get(0);
        assertTrue(log, log.startsWith("POST /news/detail") && log.contains("id=7") && log.contains("photo=upload.jpg(5 bytes)"));
    }

    @Test
    public void aPathWithoutDataReachesTheErrorListenerWithTheStatus() {
        DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(base + "nothing/here?",
                response -> answer[0] = response, error -> answer[1] = error);
        await();
        // No file answers nothing/here, so the server returns 404 and the error listener receives
        // the status as text.
        assertEquals("404", answer[1]);
        assertEquals(null, answer[0]);
    }

    /** Runs the main looper until a listener was called (OkHttp answers on its own threads). */
    private void await() {
        long end = System.currentTimeMillis() + 10000;
        // Stops when either listener has answered or after ten seconds, so a missing answer fails
        // at the assertions instead of hanging.
        while (answer[0] == null && answer[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The file is returned so it can be passed directly as an upload parameter.
        return file;
    }
}
