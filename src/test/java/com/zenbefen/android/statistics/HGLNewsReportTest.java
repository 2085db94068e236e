/*
 * Checks the statistics dispatcher HGLNewsReport against a ContentServer that listens on the port
 * of the configured base API. Reports posted to the configured URLs therefore land in its request
 * log. Reports are built by NewsReportDataUtil from a vod bean and read back by polling that log.
 * The tests cover which platforms are registered, a dict report reaching two platforms, a
 * per-platform report with one-shot extras, and the like_cancel mapping.
 */
package com.zenbefen.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HGLNewsReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    /** The stand-in on the configured port: the platforms post to the URLs of the configuration. */
    @Before
    public void startServer() throws Exception {
        // The port is taken from the base URL in api_map, and the server's files live in the
        // rule's temporary folder.
        server = new ContentServer(folder.getRoot(), URI.create(ConfigureUtils.api_map.get("base")).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port for the next test's server.
        server.stop();
    }

    @Test
    public void startRegistersTheConfiguredPlatformsAndAContentReportReachesThem() throws Exception {
        assertTrue(HGLNewsReport.isPlatInit("Event_statistics"));
        assertTrue(HGLNewsReport.isPlatInit("ZTTJ"));
        // named nowhere or without their SDK classes: not registered
        assertFalse(HGLNewsReport.isPlatInit("Jice"));
        assertFalse(HGLNewsReport.isPlatInit("SCDataStatisticsSDK"));

        // A click report for content 4242. statcollect receives it as form fields, and zttj
        // receives it as JSON with the vod module shown as 视频.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(RuntimeEnvironment.getApplication(), vod(), "click"));

        String event = await("POST /statcollect/content", "content_fromid=4242");
        assertTrue(event, event.contains("content_fromid=4242") && event.contains("content_type=click") && event.contains("customer_id=news"));
        String zttj = await("POST /zttj/content", "\"content_id\":4242");
        assertTrue(zttj, zttj.contains("\"click\":1") && zttj.contains("\"content_id\":4242") && zttj.contains("\"content_type\":\"视频\""));
    }

    @Test
    public void aReportByTagReachesOnlyThatPlatformAndExtraDataGoesWithOneSendOnly() throws Exception {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("se_pageType", "detail");
        HGLNewsReport.setExtraDatas(extras);
        CloudStatisticsShareBean bean = vod();
        bean.setContent_id("4243");
        // Sent by tag to ZTTJ only, with the extras set just before.
        HGLNewsReport.sendNewsReportByPlat("ZTTJ", NewsReportDataUtil.getContentDataParams(RuntimeEnvironment.getApplication(), bean, "like"));
        // The dispatcher empties the very map passed to setExtraDatas, so the extras ride on this
        // one send only.
        assertTrue(extras.isEmpty());

        await("POST /zttj/content", "\"content_id\":4243");
        // Gives any stray statcollect post 300 ms to arrive before the log is checked for its
        // absence.
        Thread.sleep(300);
        for (String line : server.log()) {
            assertFalse(line, line.startsWith("POST /statcollect") && line.contains("content_fromid=4243"));
        }
    }

    @Test
    public void aCancelledLikeIsReportedAsALikeWithStateMinusOne() throws Exception {
        CloudStatisticsShareBean bean = vod();
        bean.setContent_id("4244");
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(RuntimeEnvironment.getApplication(), bean, "like_cancel"));

        String event = await("POST /statcollect/content", "content_fromid=4244");
        // The appended space means content_type=like must end the logged line, so a like_cancel
        // value cannot match.
        assertTrue(event, (event + " ").contains("content_type=like ") && event.contains("operating_state=-1"));
    }

    /**
     * Content 4242 in module vod; tests change the id so each test's requests are told apart in
     * the shared log.
     */
    private static CloudStatisticsShareBean vod() {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setContent_id("4242");
        bean.setTitle("节目");
        bean.setModule_id("vod");
        return bean;
    }

    /** The first logged request starting with prefix and holding part, waiting up to 5 s for it. */
    private String await(String prefix, String part) throws InterruptedException {
        // 500 rounds of 10 ms make roughly the 5 s limit.
        for (int i = 0; i < 500; i++) {
            for (String line : server.log()) {
                if (line.startsWith(prefix) && line.contains(part)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        // When nothing matched, prefix is compared with the whole log, so the failure message
        // lists every logged request.
        assertEquals(prefix, server.log().toString());
        return null;
    }
}
