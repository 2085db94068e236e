package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.app.zunyi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle19FragmentTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    @Test
    public void mixmediaTabShowsTheChannelsAndVodRowsWhoseTapsOpenTheirDetails() throws Exception {
        // audio_only 1 is expected to travel to the detail as is_audio "1".
        standIn.write("mixmedia/channel.json", "[{\"id\":\"11\",\"name\":\"News FM\",\"audio_only\":\"1\",\"node_id\":\"2\","
                + "\"program\":\"Morning\",\"time\":\"07:00\",\"nexttime\":\"09:00\"}]");
        standIn.write("mixmedia/column.json", "[{\"id\":\"101\",\"name\":\"Tales\",\"fatherName\":\"广播\"},"
                + "{\"id\":\"102\",\"name\":\"Films\",\"fatherName\":\"电视\"},{\"id\":\"103\",\"name\":\"Health\"}]");
        View page = MixMediaStandIn.openTab("视听").findViewById(R.id.main_content);
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(page).containsAll(Arrays.asList("News FM", "Tales")));
        List<String> texts = MixMediaStandIn.texts(page);
        assertTrue(texts.toString(), texts.contains("News FM") && texts.contains("Morning") && texts.contains("Tales"));
        String log = standIn.server.log().toString();
        // Comparing log positions checks that the channel request comes before the column request.
        assertTrue(log, log.contains("GET /mixmedia/channel?") && log.indexOf("GET /mixmedia/channel?") < log.indexOf("GET /mixmedia/column?"));
        Application app = RuntimeEnvironment.getApplication();

        // findViewById returns the first match, the row of the only channel.
        page.findViewById(R.id.ll_total).performClick();
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(ModMixMediaStyle19DetailActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("11", channel.getBundleExtra("bundle").getString("id"));
        assertEquals("1", channel.getBundleExtra("bundle").getString("is_audio"));

        // rows of numberOfRows (2): Tales and Films, then Health
        page.findViewById(R.id.rl1_mix_media_style_19_item_recom).performClick();
        // The first cell of the first row is Tales, id 101, with fatherName 广播.
        Intent audio = shadowOf(app).getNextStartedActivity();
        assertEquals(ModMixMediaStyle19VodAudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("101", audio.getBundleExtra("bundle").getString("id"));
        // The second cell of that row is Films, with fatherName 电视.
        page.findViewById(R.id.rl2_mix_media_style_19_item_recom).performClick();
        assertEquals(ModMixMediaStyle19VodVideoDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
