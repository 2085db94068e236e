/*
 * Drives MainTabActivity's first-launch consent flow against a local ContentServer that serves a
 * prepared user agreement from a temporary folder. Each test waits for the consent dialog by
 * running the main looper. It then checks the request sent, the dialog's title and countdown, and
 * what each button does. Agreeing closes the dialog, stores the version name and counts as
 * consent. Declining kills the process and finishes the activity, with no consent recorded.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.MainTabActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private MainTabActivity activity;

    @Before
    public void launch() throws Exception {
        // The agreement must be on disk before the activity is built, because launching the
        // activity is what requests it.
        File answer = new File(folder.getRoot(), "publish/userAgreement.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "[{\"title\":\"用户协议\",\"about\":\"<p>请阅读协议</p>\"}]".getBytes(StandardCharsets.UTF_8));
        // The server takes the port of the configured base address, so the app reaches it with its
        // configuration unchanged. URI.getPort gives -1 when no port is written, so that address
        // must name one.
        server = new ContentServer(folder.getRoot(), URI.create(ConfigureUtils.api_map.get("base")).getPort());
        server.start();
        // setup() runs the activity through create, start and resume. The dialog appears only
        // later, once the HTTP answer is handled on the main looper.
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stopping frees the fixed port, so the next test's server can bind it again.
        server.stop();
    }

    @Test
    public void theLauncherAsksForConsentWithItsCountdownAndAgreeingStoresTheVersion() throws Exception {
        Dialog dialog = awaitDialog();
        assertTrue(server.log().toString(), server.log().toString().contains("GET /publish/userAgreement?appid=news_android&appkey=news-key"));
        assertEquals("用户协议和隐私政策指引", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView agree = dialog.findViewById(R.id.txt_i_know);
        // The agree button starts disabled and shows the seconds left, 3s at first.
        assertEquals("3s", agree.getText().toString());
        assertFalse(agree.isEnabled());

        // View.performClick calls the listener even while the view is disabled, so agreeing is
        // tested without waiting out the countdown.
        agree.performClick();

        assertFalse(dialog.isShowing());
        // Consent is the app's version name, stored under SP_VERSION_FOR_PRIVACY.
        assertEquals(Util.getVersionName(activity), SharedPreferenceService.getInstance(activity).get(Constants.SP_VERSION_FOR_PRIVACY, ""));
        assertTrue(PrivacyPolicyUtil.grantedPolicy(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        Dialog dialog = awaitDialog();

        dialog.findViewById(R.id.txt_i_no).performClick();

        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyPolicyUtil.grantedPolicy(activity));
    }

    /** Runs the main looper until the consent dialog shows (the agreement comes over HTTP). */
    private Dialog awaitDialog() throws InterruptedException {
        // 500 rounds of idling plus a 10 ms sleep give the HTTP answer about 5 s. The txt_i_know
        // check keeps a different dialog from being taken for the consent dialog.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_i_know) != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        // The message lists every logged request, which shows whether the agreement was ever asked
        // for.
        throw new AssertionError("no consent dialog; requests: " + server.log());
    }
}
