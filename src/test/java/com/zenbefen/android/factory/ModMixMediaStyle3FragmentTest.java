/*
 * Checks the tvradio tab opened from MainTabActivity. The tests cover the order of its "电视", "电台"
 * and "点播" pages and the child fragment shown in pager_layout. They also check that the
 * changeVodPosition attribute reverses both, and that a radio channel's play button starts
 * AudioService with state "play" and that channel's m3u8. The @Before writes the channel and
 * column JSON that the tab tests share. The adapter test builds ModMixMediaStyle3ListAdapter
 * directly, with no activity, to check that a reused row gets its own progress width.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveVodFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodLiveFragment;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle3FragmentTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    private MainTabActivity activity;

    @Before
    public void writeData() throws Exception {
        // Channel 11 is video (audio_only 0) and channel 21 is audio only and the only one with an
        // m3u8; the assertions expect the first visible play button to be FM One's.
        standIn.write("tvradio/channel.json", "[{\"id\":\"11\",\"name\":\"TV One\",\"audio_only\":\"0\",\"program\":\"News\"},"
                + "{\"id\":\"21\",\"name\":\"FM One\",\"audio_only\":\"1\",\"program\":\"Traffic\",\"m3u8\":\"http://127.0.0.1/21.m3u8\"}]");
        standIn.write("tvradio/column.json", "[{\"id\":\"1\",\"name\":\"Stories\",\"brief\":\"Weekly\"}]");
    }

    @Test
    public void tvradioTabPagesTvRadioAndOnDemandListsAndPlaysARadioChannel() {
        View page = openTab();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(page).containsAll(Arrays.asList("FM One", "TV One")));
        List<String> texts = MixMediaStandIn.texts(page);
        // The position of each tab label in the flattened text list gives the page order.
        assertTrue(texts.toString(), texts.indexOf("电视") < texts.indexOf("电台") && texts.indexOf("电台") < texts.indexOf("点播"));
        // A channel name must come before its programme, and the column "Stories" must not be
        // rendered while the on-demand page is not first.
        assertTrue(texts.toString(), texts.indexOf("TV One") < texts.indexOf("News") && !texts.contains("Stories"));
        assertEquals(ModMixMediaStyle3LiveVodFragment.class, childOfTab().getClass());

        visiblePlayButton(page).performClick();
        Intent service = MixMediaStandIn.startedService(AudioService.class);
        assertEquals("play", service.getStringExtra("state"));
        assertEquals("http://127.0.0.1/21.m3u8", service.getStringExtra("url"));
    }

    @Test
    public void changeVodPositionPutsTheOnDemandPageFirst() {
        // The attribute is put into the module map before openTab, so the tab is built with it.
        ConfigureUtils.getModuleData("tvradio").put("attrs", "{\"changeVodPosition\":\"1\"}");
        View page = openTab();
        // "Weekly" is the column's brief, so waiting for it ensures the on-demand list has
        // rendered.
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(page).contains("Weekly"));
        List<String> texts = MixMediaStandIn.texts(page);
        assertTrue(texts.toString(), texts.indexOf("点播") < texts.indexOf("电视") && texts.contains("Stories") && texts.contains("Weekly"));
        assertEquals(ModMixMediaStyle3VodLiveFragment.class, childOfTab().getClass());
    }

    @Test
    public void eachChannelRowKeepsItsOwnProgressWidthWhenRowsAreReused() {
        Map<String, String> module = new HashMap<>();
        module.put("attrs", "{\"radioChannelShowProgress\":\"1\"}");
        // Only radioChannelShowProgress is set, so only the adapter's row binding with progress is
        // under test.
        ModMixMediaStyle3ListAdapter adapter = new ModMixMediaStyle3ListAdapter(RuntimeEnvironment.getApplication(), module);
        // A programme of no length that started at 00:00 gets a full bar, one that starts at 23:59 none.
        adapter.appendData(MixMediaJsonParse.getLiveData("[{\"id\":\"1\",\"time\":\"00:00\",\"nexttime\":\"00:00\"},"
                + "{\"id\":\"2\",\"time\":\"23:59\",\"nexttime\":\"23:59\"}]"));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        // Row 0 is rebound into its own view after row 1 was bound, so a width left over from the
        // last bind would make the two widths match and fail the assertion.
        adapter.getView(0, first, list);
        assertNotEquals(first.findViewById(R.id.mixmedia3_list_item_progress).getLayoutParams().width,
                second.findViewById(R.id.mixmedia3_list_item_progress).getLayoutParams().width);
    }

    private View openTab() {
        // Opens the main tab labelled "广电" and returns its content area.
        activity = MixMediaStandIn.openTab("广电");
        return activity.findViewById(R.id.main_content);
    }

    private Fragment childOfTab() {
        // The tab fragment is found by tag "tab_tvradio", and the page in its pager sits in that
        // fragment's child fragment manager, not the activity's.
        return activity.getSupportFragmentManager().findFragmentByTag("tab_tvradio").getChildFragmentManager().findFragmentById(R.id.pager_layout);
    }

    private static View visiblePlayButton(View view) {
        // Any view under an invisible parent is skipped, so a play button in a hidden subtree is
        // never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == R.id.mixmedia3_list_item_video_play_iv) {
            return view;
        }
        // The loop condition also does the type check, so a leaf view that is not the button ends
        // with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visiblePlayButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
