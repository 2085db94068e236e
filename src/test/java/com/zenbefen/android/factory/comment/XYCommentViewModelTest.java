/*
 * Checks that XYCommentViewModel fetches the comment list as a signed GET against the configured
 * base address and puts the parsed result into its LiveData. A ContentServer answers from files in
 * a temporary folder. The test points api_map's "base" at that server, starts the request, then
 * runs the main looper until the LiveData holds a value or ten seconds pass.
 */
package com.zenbefen.android.factory.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.comment.bean.XYCommentListParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListResult;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.stub.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XYCommentViewModelTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void commentListIsASignedRequestWhoseCommentsArePosted() throws Exception {
        // The server answers GET /xycomment/list from this file. The file therefore has to exist
        // before the request is made.
        File file = new File(data.getRoot(), "xycomment/list.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"ok\":true,\"result\":{\"total\":\"1\",\"data\":[{\"uni_id\":\"c1\",\"content\":\"First!\","
                + "\"founder_name\":\"Lin\",\"reply_count\":2,\"target_content\":{\"id\":\"88\",\"title\":\"Bridge opens\"}}]}}").getBytes(StandardCharsets.UTF_8));
        // Port 0 makes the server pick a free port. The test reads that port back with getPort to
        // build the base address.
        ContentServer server = new ContentServer(data.getRoot(), 0);
        server.start();
        // Set before the model is asked for the list, because the request URL is built from this
        // base.
        ConfigureUtils.api_map.put("base", "http://127.0.0.1:" + server.getPort() + "/");
        XYCommentViewModel model = new XYCommentViewModel();
        try {
            model.getCommentList(new XYCommentListParam("app", "88", "news", 1));
            long end = System.currentTimeMillis() + 10000;
            // The response comes back off the main thread and reaches the LiveData through the
            // main looper. So the looper is idled in 20 ms steps while this thread sleeps, and the
            // ten-second deadline keeps a lost response from hanging the test.
            while (model.getCommentListLiveData().getValue() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } finally {
            // Stopping in finally frees the port even when waiting throws. The request log is
            // still read after the stop.
            server.stop();
        }

        XYCommentListResult result = model.getCommentListLiveData().getValue();
        assertEquals("First!", result.getData().get(0).toCommentBean().getContent());
        assertEquals("Bridge opens", result.getData().get(0).toCommentBean().title);
        String request = server.log().get(0);
        // Only the path, target_id 88 from the param and a sign of 64 upper-case hex characters
        // are checked. Other query parameters can change without breaking the test.
        assertTrue(request, request.startsWith("GET /xycomment/list?") && request.contains("target_id=88")
                && request.matches(".*sign=[0-9A-F]{64}.*"));
    }
}
