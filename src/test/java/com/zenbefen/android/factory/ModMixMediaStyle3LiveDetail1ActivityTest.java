/*
 * Opens the live detail by a link that carries only the channel id and no is_audio flag. It checks
 * that the activity asks channel_detail for channel 2 and places
 * ModMixMediaStyle3LiveDetailAudioFragment in android.R.id.content. It also checks that the
 * radio's m3u8 is played. The server, the write and await helpers and RADIO come from
 * LiveServerTest.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailAudioFragment;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class ModMixMediaStyle3LiveDetail1ActivityTest extends LiveServerTest {

    @Test
    public void linkWithoutIsAudioAsksTheChannelAndShowsTheRadioDetail() throws Exception {
        write("mixmedia/channel_detail@channel_id=2.json", "[" + RADIO + "]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is the starting context so its next started intent can be captured; the
        // link is joined from "tvradio", the page name and id=2.
        Go2Util.goTo(from, Go2Util.join("tvradio", "ModMixMediaStyle3LiveDetail1", Collections.singletonMap("id", "2")), "", "", null);
        ModMixMediaStyle3LiveDetail1Activity activity = Robolectric.buildActivity(ModMixMediaStyle3LiveDetail1Activity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Playback is the last step of loading, so waiting on it lets the fragment and request-log
        // assertions see the finished state.
        await(() -> playedAudio() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ModMixMediaStyle3LiveDetailAudioFragment);
        assertTrue(server.log().toString(), server.log().toString().contains("GET /mixmedia/channel_detail?&channel_id=2"));
        assertEquals("http://127.0.0.1/fm.m3u8", playedAudio());
    }
}
