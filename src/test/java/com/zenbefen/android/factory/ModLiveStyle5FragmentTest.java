/*
 * Drives the live tab of the main activity under Robolectric, using the server and helpers
 * inherited from LiveServerTest. The first test checks the tab titles, the channel list request,
 * the first channel playing in the video layout, and a tapped radio row handing its stream to
 * audio playback. The second test switches the live module to ask the server for its tab names.
 * Before launch it stores a tab list in the local database under that request's URL, and expects
 * those cached titles to be shown.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ModLiveStyle5FragmentTest extends LiveServerTest {

    @Test
    public void liveTabListsTheChannelsPlaysTheFirstAndATappedRadioChannelThroughAudioService() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both the programme title and two channel rows are awaited, because the channel list
        // loads asynchronously after setup.
        await(() -> texts(root).contains("新闻综合 早新闻") && find(root, R.id.live5_layout).size() == 2);
        List<String> tabs = new ArrayList<>();
        for (View v : find(root, R.id.live5_video_tab_item_title)) tabs.add(((TextView) v).getText().toString());
        assertEquals(Arrays.asList("频道", "回看", "聊天室", "@主持人"), tabs);

        assertTrue(server.log().toString(), server.log().toString().contains("GET /live/channel?&offset=0"));
        // The first channel plays at once in the video player, titled with its programme.
        assertEquals(View.VISIBLE, find(root, R.id.live5_video_layout).get(0).getVisibility());
        assertTrue(texts(root).toString(), texts(root).contains("新闻综合 早新闻"));

        List<View> rows = find(root, R.id.live5_layout);
        assertEquals(2, rows.size());
        // Row 1 is the second channel, the radio one. Clicking it should route its stream to audio
        // playback, so the test waits until playedAudio reports a URL.
        rows.get(1).performClick();
        await(() -> playedAudio() != null);
        assertEquals(View.VISIBLE, find(root, R.id.top_layout).get(0).getVisibility());
        assertEquals("http://127.0.0.1/fm.m3u8", playedAudio());
    }

    @Test
    public void tabsAskedOfTheServerComeFromTheCacheWhenTheRequestFails() throws Exception {
        Map<String, String> live = ConfigureUtils.getModuleData("live");
        // attrs is held as a JSON string, so it is parsed, given isRequestColumnName=1 and written
        // back into the module map before the activity is built.
        live.put("attrs", new JSONObject(live.get("attrs")).put("isRequestColumnName", "1").toString());
        // The cache key is the same channel_kantv_node_new URL built from the module's api map, so
        // the fragment finds this list when it looks up that request.
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"sign\":\"channel\",\"title\":\"电视\"},{\"sign\":\"chat\",\"title\":\"互动\"}]",
                ConfigureUtils.getUrl(ConfigureUtils.toMap(live.get("api")), "channel_kantv_node_new"));
        View root = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
        await(() -> !find(root, R.id.live5_video_tab_item_title).isEmpty());
        List<String> tabs = new ArrayList<>();
        for (View v : find(root, R.id.live5_video_tab_item_title)) tabs.add(((TextView) v).getText().toString());
        assertEquals(Arrays.asList("电视", "互动"), tabs);
    }
}
