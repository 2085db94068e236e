/*
 * Drives the live interactive page against the server shared through LiveServerTest.
 * Go2Util.goLiveInteractive is called from a plain activity, and the intent it starts is replayed
 * into a FragmentContainerActivity. The test then waits until the programmes and the notice dot
 * have loaded, and checks the tab labels, which tab shows a dot, the new-count request and the
 * first programme row.
 */
package com.zenbefen.android.factory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.LiveServerTest;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CompLiveInteractiveStyle2VideoFragmentTest extends LiveServerTest {

    @Test
    public void liveInteractiveShowsTheConfiguredTabsTheNoticeDotAndTheProgrammes() throws Exception {
        // The count of 3 from this file is what makes the last tab's dot visible.
        write("live/interactive_new_count.json", "{\"total\":\"3\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goLiveInteractive(from, "live", Collections.singletonMap("id", "1"), null, null);
        // The container is built from the intent recorded by the first activity's shadow. It gets
        // the same fragment and arguments that Go2Util put in.
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The programme list and the dot load separately. Waiting for only one of them would race
        // the other.
        await(() -> !find(root, R.id.item_mark).isEmpty() && find(root, R.id.live_tab_lable).get(4).getVisibility() == View.VISIBLE);
        List<String> tabs = new ArrayList<>();
        for (View v : find(root, R.id.live_video_interactive3_rbt_txt)) tabs.add(((TextView) v).getText().toString());
        assertEquals(Arrays.asList("节目单", "聊天室", "主持人", "直播主题", "公告"), tabs);
        // 3 notices on the server, none seen yet: the notice tab (last) shows its dot.
        List<View> dots = find(root, R.id.live_tab_lable);
        assertEquals(View.VISIBLE, dots.get(4).getVisibility());
        assertEquals(View.GONE, dots.get(0).getVisibility());
        // topic_id 1 comes from the id put in the map passed to goLiveInteractive.
        assertTrue(server.log().toString().contains("GET /live/interactive_new_count?&topic_id=1"));
        assertEquals("早新闻", ((TextView) find(root, R.id.item_name).get(0)).getText().toString());
        assertEquals("正在播放", ((TextView) find(root, R.id.item_mark).get(0)).getText().toString());
    }
}
