/*
 * Tests the mixed-media detail activity reached through Go2Util for channel id 11. It covers which
 * play fragment is_audio selects, how a radio channel picks its programme and starts AudioService,
 * what channel-change events posted on EventUtil do, and how a TV channel shares its link and
 * lists programmes. start routes a Bundle through Go2Util and sets up the activity from the
 * recorded intent. open returns only the activity, and shown reads the fragment placed in
 * android.R.id.content. Answers are written to files keyed by channel_id=11, so each test chooses
 * what the detail and programme requests return.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19AudioPlayFragment;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19AudioVideoPlayFragment;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19VideoPlayFragment;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle19DetailActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /**
     * For tests that need no lifecycle steps after setup.
     */
    private ModMixMediaStyle19DetailActivity open(String isAudio) {
        return start(isAudio).get();
    }

    /**
     * Returns the controller so a test can later drive pause, stop and destroy.
     */
    private ActivityController<ModMixMediaStyle19DetailActivity> start(String isAudio) {
        Bundle bundle = new Bundle();
        bundle.putString("id", "11");
        // null leaves is_audio out of the bundle, which the tests expect to select the audio-video
        // fragment.
        if (isAudio != null) {
            bundle.putString("is_audio", isAudio);
        }
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "mixmedia", "ModMixMediaStyle19Detail", null, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ModMixMediaStyle19DetailActivity.class, intent).setup();
    }

    private static Fragment shown(ModMixMediaStyle19DetailActivity activity) {
        // The play fragment is expected directly in the content root.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void radioChannelOpenedThroughGo2UtilPlaysItsLiveProgramme() throws Exception {
        standIn.write("mixmedia/channel_detail@channel_id=11.json", "[{\"id\":\"11\",\"name\":\"News FM\",\"audio_only\":\"1\",\"save_time\":\"72\"}]");
        // Three programmes: p1 not live, p2 live (zhi_play 1), and p3 tomorrow at 20:00 with no
        // stream. Using LocalDate.now().plusDays(1) keeps p3 in the future on any run day. The
        // test expects p2's theme and m3u8 to be chosen.
        standIn.write("mixmedia/program@channel_id=11.json", "[{\"id\":\"p1\",\"theme\":\"Early\",\"zhi_play\":\"0\",\"m3u8\":\"http://127.0.0.1/p1.m3u8\"},"
                + "{\"id\":\"p2\",\"theme\":\"Noon\",\"zhi_play\":\"1\",\"m3u8\":\"http://127.0.0.1/fm1.m3u8\"},"
                + "{\"id\":\"p3\",\"theme\":\"Late\",\"zhi_play\":\"0\",\"dates\":\"" + LocalDate.now().plusDays(1) + "\",\"start_time\":\"20:00:00\",\"m3u8\":\"\"}]");
        ModMixMediaStyle19DetailActivity activity = open("1");
        assertTrue(shown(activity) instanceof ModMixMediaStyle19AudioPlayFragment);
        TextView name = activity.findViewById(R.id.tv_playing_audio_name);
        // The title is the channel name and the live programme's theme joined by "--".
        MixMediaStandIn.await(() -> "News FM--Noon".contentEquals(name.getText()));
        assertEquals("News FM--Noon", name.getText().toString());
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/program?&channel_id=11&zone=0"));
        // Skips the other services the app starts and takes the AudioService intent.
        Intent play = MixMediaStandIn.startedService(AudioService.class);
        assertEquals("http://127.0.0.1/fm1.m3u8", play.getStringExtra("url"));

        // a programme that has not begun is booked (signed out: sign in first), not played
        View root = activity.getWindow().getDecorView();
        // Opens the whole programme list; the wait needs all three programme rows.
        activity.findViewById(R.id.ll_whole_program).performClick();
        MixMediaStandIn.await(() -> LiveServerTest.find(root, R.id.rl_program_info).size() >= 3);
        View late = LiveServerTest.find(root, R.id.rl_program_info).stream()
                .filter(row -> MixMediaStandIn.texts(row).containsAll(Arrays.asList("Late", "预约"))).findFirst().get();
        late.performClick();
        // One second of looper time for any start the tap might cause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The earlier AudioService intent was already consumed, so null means the tap started no
        // playback.
        assertNull(MixMediaStandIn.startedService(AudioService.class));
    }

    @Test
    public void isAudioPicksTheFragmentAndAChannelChangeKeepsTheNode() {
        // "0" selects the video fragment; each open builds a new activity.
        assertTrue(shown(open("0")) instanceof ModMixMediaStyle19VideoPlayFragment);
        ModMixMediaStyle19DetailActivity activity = open(null);
        assertTrue(shown(activity) instanceof ModMixMediaStyle19AudioVideoPlayFragment);

        MixMediaBean channel = new MixMediaBean();
        channel.setId("12");
        channel.setAudio_only("1");
        channel.setNode_id("2");
        // With audio_only 1 this event swaps in the audio fragment for channel 12. Its arguments
        // keep the posted node_id and the sign.
        EventUtil.getInstance().post("mixmedia", "action_change_channel_and_type", channel);
        // The swap happens through the looper, so the test waits for it.
        MixMediaStandIn.await(() -> shown(activity) instanceof ModMixMediaStyle19AudioPlayFragment);
        Bundle args = shown(activity).getArguments();
        assertEquals("12", args.getString("id"));
        assertEquals("2", args.getString("node_id"));
        assertEquals("mixmedia", args.getString("sign"));
    }

    @Test
    public void aVideoChannelChangeWithoutAProgrammeTabLoadsTheNewChannel() {
        ModMixMediaStyle19DetailActivity activity = open(null);
        assertTrue(shown(activity) instanceof ModMixMediaStyle19AudioVideoPlayFragment);
        MixMediaBean channel = new MixMediaBean();
        channel.setId("12");
        channel.setAudio_only("0");
        // With audio_only 0 the test only expects a new channel_detail request for channel 12.
        EventUtil.getInstance().post("mixmedia", "action_change_channel_video", channel);
        MixMediaStandIn.await(() -> standIn.server.log().toString().contains("GET /mixmedia/channel_detail?&channel_id=12"));
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/channel_detail?&channel_id=12"));
    }

    @Test
    public void aTvChannelWithNothingPlayingIsSharedWithItsLink() throws Exception {
        standIn.write("mixmedia/channel_detail@channel_id=11.json", "[{\"id\":\"11\",\"name\":\"News TV\",\"content_url\":\"http://127.0.0.1/tv\"}]");
        // An empty programme list means nothing is playing.
        standIn.write("mixmedia/program@channel_id=11.json", "[]");
        ModMixMediaStyle19DetailActivity activity = open("0");
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(activity.getWindow().getDecorView()).contains("News TV"));
        ((ModMixMediaStyle19VideoPlayFragment) shown(activity)).onMenuClick(3, null);
        // Sharing starts an activity whose "extra" bundle holds the link.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared link is the channel's content_url with the outlink query and channel_id
        // appended.
        assertEquals("http://127.0.0.1/tv?_hgOutLink=live/livedetail&channel_id=11", share.getBundleExtra("extra").getString("content_url"));
    }

    @Test
    public void tvChannelListsTodaysProgrammesAndTakesADateTapAndLeaving() throws Exception {
        standIn.write("mixmedia/channel_detail@channel_id=11.json", "[{\"id\":\"11\",\"name\":\"News TV\",\"save_time\":\"168\"}]");
        standIn.write("mixmedia/program@channel_id=11.json", "[{\"id\":\"p1\",\"theme\":\"Morning News\",\"zhi_play\":\"1\",\"m3u8\":\"http://127.0.0.1/p1.m3u8\"}]");
        // Keeps the controller for the lifecycle steps at the end.
        ActivityController<ModMixMediaStyle19DetailActivity> controller = start("0");
        View root = controller.get().getWindow().getDecorView();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("Morning News"));
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/program?&channel_id=11&zone=0"));
        assertTrue(MixMediaStandIn.texts(root).contains("Morning News"));
        // the date strip recycles its rows (RecyclerView's pooling container needs core-ktx 1.5+)
        for (View date : LiveServerTest.find(root, R.id.rl_progaram_date)) {
            // Clicks every date row so each one's tap handling runs.
            date.performClick();
        }
        // Lets requests from the date taps run before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Leaving runs pause, stop and destroy; the test passes only if none of them throws.
        controller.pause().stop().destroy();
    }
}
