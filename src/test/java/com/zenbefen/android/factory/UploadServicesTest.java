/*
 * Drives the two upload services under Robolectric and checks what they broadcast and what reaches
 * the MixMediaStandIn server. The helper upload writes a 64 KiB photo into a temporary folder and
 * adds it and a forum id to the caller's intent. It listens on the given local broadcast action,
 * subscribes this test to EventUtil's bus, starts the service, and waits until a success or fail
 * state arrives. Each test first writes the JSON the server should answer with, then asserts the
 * first and last recorded states, the bus actions where relevant, and the server's request log.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.service.CommunityUploadService;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadServicesTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Filled by the broadcast receiver in order of arrival, so index 0 is the first state and the
     * last index the final one; it is a field so the assertions can read it after upload returns.
     */
    private final List<String> states = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();

    /**
     * Records the action of each EventBean posted while upload keeps this object registered; the
     * community test looks for the rate and fail actions here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        actions.add(event.action);
    }

    /** Starts the service as the host would and runs until it ends; states: "state:text" of each broadcast. */
    private void upload(Class<? extends Service> service, String action, String textKey, Intent intent) throws Exception {
        File photo = files.newFile("photo.jpg");
        // 64 * 1024 = 65536 zero bytes, the size the hotline test expects to find logged as
        // photo.jpg(65536 bytes).
        Files.write(photo.toPath(), new byte[64 * 1024]);
        ArrayList<String> pics = new ArrayList<>(List.of(photo.getPath()));
        // Adds to the caller's intent in place, so the test's own extras (uploadUrl, id) travel
        // with these; post_fid "3" is expected in the request log as post_fid=3.
        intent.putStringArrayListExtra("picUrlList", pics).putExtra("post_fid", "3");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                // A missing extra is concatenated as the text "null", so an update broadcast
                // without the text key is recorded as "update:null".
                states.add(received.getStringExtra("upload_state") + ":" + received.getStringExtra(textKey));
            }
        }, new IntentFilter(action));
        // Registered before the service starts so no early event is lost, and unregistered in
        // finally so a failed wait does not leave this test subscribed.
        EventUtil.getInstance().register(this);
        try {
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            // The wait ends at the first terminal state; nothing broadcast after it is waited for.
            MixMediaStandIn.await(() -> states.stream().anyMatch(s -> s.startsWith("success") || s.startsWith("fail")));
        } finally {
            EventUtil.getInstance().unregister(this);
        }
    }

    @Test
    public void hotLinePostIsUploadedWithItsPhotoAndTellsOfItsSuccess() throws Exception {
        standIn.write("hotline/upload.json", "{\"notice\":\"Sent\",\"copywriting_credit\":\"+5 points\"}");
        upload(HotLineUploadService.class, "HotLineNote_Updata", "upload_show_text",
                new Intent().putExtra("uploadUrl", ConfigureUtils.getUrl("hotline/upload")));
        assertEquals("start:", states.get(0));
        // The success text joins the notice and the credit with a full-width comma.
        assertEquals("success:Sent，+5 points", states.get(states.size() - 1));
        assertTrue(standIn.server.log().toString(), standIn.server.log().stream().anyMatch(line -> line.startsWith("POST /hotline/upload")
                && line.contains("post_fid=3") && line.contains("photos[0]=photo.jpg(65536 bytes)")));
    }

    @Test
    public void communityReplyUploadReportsProgressAndItsRefusal() throws Exception {
        standIn.write("community/upload.json", "{\"ErrorText\":\"Too long\"}");
        upload(CommunityUploadService.class, "CommunityNote_Updata", "toast_tip",
                new Intent().putExtra("uploadUrl", ConfigureUtils.getUrl("community/upload")).putExtra("id", "11"));
        assertEquals("start:", states.get(0));
        assertTrue(states.toString(), states.contains("update:null"));
        assertEquals("fail:Too long", states.get(states.size() - 1));
        assertTrue(actions.toString(), actions.contains("EVENTBUS_ACTION_UPLOAD_RATE") && actions.contains("EVENTBUS_ACTION_UPLOAD_FAIL"));
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("POST /community/upload") && line.contains("post_id=11")));
    }
}
