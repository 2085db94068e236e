/*
 * Opens special topic 5 through its link into FragmentContainerActivity. The detail reply gives a
 * title and a two-line brief, and three content items spread over columns 51 and 52. open waits
 * until the recycler adapter counts 4 rows: the three data items plus one more. Since position 3
 * holds Fireworks, the third data item after grouping, the extra row is at position 0. The tests
 * check grouping by column in first-seen order, the column chips, and in-place video playback.
 * They also check that specialGridStyle shows the columns in a GridView and hides the chips.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.ModSpecialStyle5DetailAdapter;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModSpecialStyle5Detail1FragmentTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    private Activity open() throws Exception {
        // The "\n" here becomes a real newline in the JSON; the assertion expects it dropped and
        // three leading spaces added: "   All aboutthe holiday".
        standIn.write("special/detail@id=5.json", "[{\"id\":\"5\",\"title\":\"Spring Festival\",\"brief\":\"All about\\nthe holiday\"}]");
        // Items arrive as News, Video, News, so grouping must move Lanterns up beside Parade.
        standIn.write("special/content@id=5.json", "[{\"id\":\"1\",\"title\":\"Parade\",\"column_name\":\"News\",\"topic_column_id\":\"51\"},"
                + "{\"id\":\"2\",\"title\":\"Fireworks\",\"column_name\":\"Video\",\"topic_column_id\":\"52\",\"video_url\":\"http://127.0.0.1:1/f.mp4\"},"
                + "{\"id\":\"3\",\"title\":\"Lanterns\",\"column_name\":\"News\",\"topic_column_id\":\"51\"}]");
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "special/ModSpecialStyle5Detail1?id=5&title=Topic", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // getItemCount includes the extra leading row, so 4 here means all three items are bound.
        MixMediaStandIn.await(() -> list(activity).getAdapter().getItemCount() == 4);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return ((RecyclerViewLayout) activity.findViewById(R.id.recyclerview_layout)).getRecyclerview();
    }

    @Test
    public void aSpecialTopicShowsItsBriefColumnChipsAndItemsGroupedByColumn() throws Exception {
        Activity activity = open();
        List<String> texts = MixMediaStandIn.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Spring Festival", "   All aboutthe holiday", "Parade")));
        FlexboxLayout chips = activity.findViewById(R.id.item_list_flex);
        // Chips are the distinct column names in first-seen order: News from item 1 and Video from
        // item 2, while the second News adds none.
        assertEquals(Arrays.asList("News", "Video"), MixMediaStandIn.texts(chips));
        // the items of a column stand together, in the order the columns first came
        ModSpecialStyle5DetailAdapter adapter = (ModSpecialStyle5DetailAdapter) list(activity).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            titles.add(adapter.getItemData(i).getTitle());
        }
        assertEquals(Arrays.asList("Parade", "Lanterns", "Fireworks"), titles);

        // a video item plays in place, over the list
        list(activity).scrollToPosition(3);
        MixMediaStandIn.await(() -> list(activity).getLayoutManager().findViewByPosition(3) != null);
        list(activity).getLayoutManager().findViewByPosition(3).findViewById(R.id.index_layout).performClick();
        ViewGroup videoContainer = activity.findViewById(R.id.video_container);
        // A player as the first child of video_container shows the video plays over the list
        // rather than in another screen.
        assertTrue(videoContainer.getChildAt(0) instanceof VideoPlayerBase);
    }

    @Test
    public void theGridStyleShowsTheColumnsInAGridInsteadOfChips() throws Exception {
        Map<String, String> module = ConfigureUtils.getModuleData("special");
        // The module map is changed before open so the fragment is built with the grid flag.
        module.put("attrs", "{\"specialGridStyle\":\"1\"}");
        Activity activity = open();
        GridView grid = activity.findViewById(R.id.item_list_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two grid cells, one for each distinct column, News and Video.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.item_list_flex).getVisibility());
    }
}
