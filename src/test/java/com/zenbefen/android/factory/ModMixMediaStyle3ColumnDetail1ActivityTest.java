/*
 * Drives the column detail activity through Robolectric, opening it with the same routing call the
 * app uses, after JSON replies are written into the MixMediaStandIn rule. Each test checks which
 * detail fragment ends up in root_view. An audio column gets the audio detail, and clicking its
 * episode starts AudioService. An id missing from the column list leaves the loading-failure
 * layout visible and adds no fragment. A failed first load recovers when retry is clicked after
 * the column JSON exists. root(), detail() and failureShown() read the activity that open()
 * stores, so open() must run first in every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailVideoFragment;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle3ColumnDetail1ActivityTest {
    /**
     * Column 1 is marked is_audio 0 and column 2 is_audio 1; each test picks the video or audio
     * detail by the id it opens.
     */
    private static final String COLUMNS = "[{\"id\":\"1\",\"name\":\"Stories\",\"video\":{\"is_audio\":\"0\"}},"
            + "{\"id\":\"2\",\"name\":\"Night Reading\",\"video\":{\"is_audio\":\"1\"}}]";
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ModMixMediaStyle3ColumnDetail1Activity activity;

    @Test
    public void audioColumnOpensItsAudioDetailWhoseEpisodesPlay() throws Exception {
        standIn.write("tvradio/column.json", COLUMNS);
        // The episode has an empty filepath, so the URL asserted at the end is the host followed
        // by dir and filename, ending in vod/201.mp3.
        standIn.write("tvradio/vod@column_id=2.json", "[{\"id\":\"201\",\"title\":\"River\",\"video\":{\"host\":\"http://127.0.0.1/\",\"dir\":\"vod\",\"filepath\":\"\",\"filename\":\"201.mp3\"}}]");
        open("2");
        // Loading is asynchronous, so the test waits until the episode title is rendered;
        // asserting earlier would see an empty list.
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root()).contains("River"));
        assertEquals(ModMixMediaStyle3VodDetailAudioFragment.class, detail().getClass());
        assertTrue(MixMediaStandIn.texts(root()).contains("Night Reading"));

        root().findViewById(R.id.ll_video_vod_info).performClick();
        Intent service = MixMediaStandIn.startedService(AudioService.class);
        assertEquals("http://127.0.0.1/vod/201.mp3", service.getStringExtra("url"));
    }

    @Test
    public void anIdThatNoColumnHasShowsTheFailureView() throws Exception {
        standIn.write("tvradio/column.json", COLUMNS);
        open("9");
        // Waiting for both a logged request and the failure view makes the check run after the
        // column list was actually fetched.
        MixMediaStandIn.await(() -> !standIn.server.log().isEmpty() && failureShown());
        assertTrue(failureShown());
        assertNull(detail());
    }

    @Test
    public void aFailedRequestShowsRetryWhichLoadsTheColumnAgain() throws Exception {
        // No column JSON is written yet, so this first load fails and the failure view appears.
        open("1");
        MixMediaStandIn.await(this::failureShown);
        // The reply is written only after the failure, so the retry click is what loads the
        // columns successfully.
        standIn.write("tvradio/column.json", COLUMNS);
        activity.findViewById(R.id.failure_retry_text).performClick();
        MixMediaStandIn.await(() -> detail() != null);
        // Column 1 has is_audio 0, so the video detail fragment is expected.
        assertEquals(ModMixMediaStyle3VodDetailVideoFragment.class, detail().getClass());
        assertTrue(root().getVisibility() == View.VISIBLE && !failureShown());
    }

    /** Opens the column detail by the link the configuration gives the module's columns. */
    private void open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The activity is reached through Go2Util rather than a hand-built intent, so the mapping
        // from the link to the activity is exercised too; the captured intent is then given to
        // Robolectric to create and resume the activity.
        Go2Util.goTo(app, "", "tvradio/ModMixMediaStyle3ColumnDetail1", "", bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModMixMediaStyle3ColumnDetail1Activity.class, intent).setup().get();
    }

    private View root() {
        return activity.findViewById(R.id.root_view);
    }

    private Fragment detail() {
        // The detail fragment is added into the root_view container; null means no detail was
        // added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_view);
    }

    private boolean failureShown() {
        return activity.findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE;
    }
}
