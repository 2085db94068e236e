package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle19DetailActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    private ModMixMediaStyle19DetailActivity open(String isAudio) {
        Bundle bundle = new Bundle();
        bundle.putString("id", "11");
        if (isAudio != null) {
            bundle.putString("is_audio", isAudio);
        }
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "mixmedia", "ModMixMediaStyle19Detail", null, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ModMixMediaStyle19DetailActivity.class, intent).setup().get();
    }

    private static Fragment shown(ModMixMediaStyle19DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void radioChannelOpenedThroughGo2UtilPlaysItsLiveProgramme() throws Exception {
        standIn.write("mixmedia/channel_detail@channel_id=11.json", "[{\"id\":\"11\",\"name\":\"News FM\",\"audio_only\":\"1\",\"save_time\":\"72\"}]");
        standIn.write("mixmedia/program@channel_id=11.json", "[{\"id\":\"p1\",\"theme\":\"Early\",\"zhi_play\":\"0\",\"m3u8\":\"http://127.0.0.1/p1.m3u8\"},"
                + "{\"id\":\"p2\",\"theme\":\"Noon\",\"zhi_play\":\"1\",\"m3u8\":\"http://127.0.0.1/fm1.m3u8\"}]");
        ModMixMediaStyle19DetailActivity activity = open("1");
        assertTrue(shown(activity) instanceof ModMixMediaStyle19AudioPlayFragment);
        TextView name = activity.findViewById(R.id.tv_playing_audio_name);
        MixMediaStandIn.await(() -> "News FM--Noon".contentEquals(name.getText()));
        assertEquals("News FM--Noon", name.getText().toString());
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/program?&channel_id=11&zone=0"));
        Intent play = MixMediaStandIn.startedService(AudioService.class);
        assertEquals("http://127.0.0.1/fm1.m3u8", play.getStringExtra("url"));
    }

    @Test
    public void isAudioPicksTheFragmentAndAChannelChangeKeepsTheNode() {
        assertTrue(shown(open("0")) instanceof ModMixMediaStyle19VideoPlayFragment);
        ModMixMediaStyle19DetailActivity activity = open(null);
        assertTrue(shown(activity) instanceof ModMixMediaStyle19AudioVideoPlayFragment);

        MixMediaBean channel = new MixMediaBean();
        channel.setId("12");
        channel.setAudio_only("1");
        channel.setNode_id("2");
        EventUtil.getInstance().post("mixmedia", "action_change_channel_and_type", channel);
        MixMediaStandIn.await(() -> shown(activity) instanceof ModMixMediaStyle19AudioPlayFragment);
        Bundle args = shown(activity).getArguments();
        assertEquals("12", args.getString("id"));
        assertEquals("2", args.getString("node_id"));
        assertEquals("mixmedia", args.getString("sign"));
    }
}
