/*
 * Checks a tap on a push notification. GetuiJumpActivity cancels only the notification whose
 * notifyId came in the intent, sets Variable.isClickTuiSong, starts a FragmentContainerActivity
 * for the item and finishes. A click statistic is then posted to the server. The ContentServer
 * listens on the port of api_map's base, so the app's own request reaches it without changing the
 * configuration.
 */
package com.zenbefen.android.factory.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.stub.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class GetuiJumpActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPushClickCancelsItsNotificationOpensTheItemAndReportsIt() throws Exception {
        // The port is taken from the configured base address, so that port must be free when the
        // test runs.
        ContentServer server = new ContentServer(folder.getRoot(), URI.create(ConfigureUtils.api_map.get("base")).getPort());
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            // Two notifications are posted so the test can tell that only id 7, named by notifyId,
            // is cancelled while id 8 stays.
            nm.notify(7, new Notification.Builder(app, "push").setContentTitle("新闻").build());
            nm.notify(8, new Notification.Builder(app, "push").setContentTitle("其他").build());

            Intent push = new Intent(app, GetuiJumpActivity.class).putExtra("module_id", "column").putExtra("id", "4201")
                    .putExtra("notifyId", 7).putExtra("title", "新闻").putExtra("content", "摘要");
            // Only create() is run. Everything checked below already happened by then, including
            // the call to finish.
            GetuiJumpActivity activity = Robolectric.buildActivity(GetuiJumpActivity.class, push).create().get();

            assertEquals(1, nm.getActiveNotifications().length);
            assertEquals(8, nm.getActiveNotifications()[0].getId());
            assertTrue(Variable.isClickTuiSong);
            assertTrue(activity.isFinishing());
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(FragmentContainerActivity.class.getName(), opened.getComponent().getClassName());
            // For module_id "column" the opened fragment is ModMixMediaStyle7Fragment. The id 4201
            // is passed on inside the "bundle" extra.
            assertTrue(opened.getStringExtra(FragmentContainerActivity.FRAGMENT).endsWith(".ModMixMediaStyle7Fragment"));
            assertEquals("4201", opened.getBundleExtra("bundle").getString("id"));

            String report = null;
            // The statistic is sent in the background. The log is scanned every 10 ms for up to
            // 500 rounds, about five seconds, and the last matching line is kept.
            for (int i = 0; i < 500 && report == null; i++) {
                Thread.sleep(10);
                for (String line : server.log()) {
                    report = line.startsWith("POST /statcollect/content") && line.contains("content_fromid=4201") ? line : report;
                }
            }
            // The report itself is the failure message, so a failing run shows which line matched,
            // or null.
            assertTrue(String.valueOf(report), report != null && report.contains("content_type=click") && report.contains("title=新闻"));
        } finally {
            server.stop();
        }
    }
}
