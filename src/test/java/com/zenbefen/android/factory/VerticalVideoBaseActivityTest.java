/*
 * Opens the vertical video screen for video 9 of column 5 and checks that it lands on that video's
 * page inside the column's list, with its brief, comment count and time filled. It then checks
 * that tapping comments shows a popup of them. The detail, list and count come from JSON written
 * to the MixMediaStandIn server before the screen starts, and the comment list is written just
 * before the tap. Pages are read from the RecyclerView's layout manager by position, and the popup
 * from the latest PopupWindow Robolectric recorded.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.view.ShortVideo4SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalVideoBaseActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    @Test
    public void theOpenedVideoIsTheFirstPageShownAmongItsColumnsVideos() throws Exception {
        standIn.write("publish/detail_plus@id=9.json", "{\"id\":\"9\",\"title\":\"Nine\",\"publish_time\":\"1765000000\",\"video_url\":\"http://127.0.0.1:1/9.mp4\"}");
        // Video 9 is second of three, so its page should be at adapter position 1 with an item
        // count of 3.
        standIn.write("publish/video_list.json", "[{\"id\":\"8\",\"title\":\"Eight\"},{\"id\":\"9\",\"title\":\"Nine\",\"publish_time\":\"1765000000\"},{\"id\":\"10\",\"title\":\"Ten\"}]");
        standIn.write("comment/count@content_id=9.json", "{\"total\":3}");
        Bundle bundle = new Bundle();
        bundle.putString("id", "9");
        bundle.putString("column_id", "5");
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "shortvideo", "VerticalVideoBase", null, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VerticalVideoBaseActivity activity = Robolectric.buildActivity(VerticalVideoBaseActivity.class, intent).setup().get();
        RecyclerView list = ((ShortVideo4SwipeRecyclerView) activity.findViewById(R.id.refresh_layout)).getRecyclerView();
        // Waits on the comment count because it comes from its own request; text returns "" while
        // position 1 has no view, so the wait keeps polling instead of failing.
        MixMediaStandIn.await(() -> text(list.getLayoutManager().findViewByPosition(1), R.id.video_comment_num).equals("3"));
        View page = list.getLayoutManager().findViewByPosition(1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Nine", text(page, R.id.video_info_brief));
        assertEquals("3", text(page, R.id.video_comment_num));
        assertEquals("12-06", text(page, R.id.video_info_time)); // a stamp of ten digits is in seconds

        // Written after the page has loaded and before the tap that should request it.
        standIn.write("comment/list.json", "[{\"nick_name\":\"Lee\",\"content\":\"Nice\",\"pub_time\":\"1700000000\"}]");
        page.findViewById(R.id.video_comment_layout).performClick();
        MixMediaStandIn.await(() -> popup().contains("Nice"));
        // The heading is expected to carry the total of 3 from the count file.
        assertTrue(popup().toString(), popup().containsAll(Arrays.asList("评论 (3)", "Lee", "Nice")));
    }

    private static List<String> popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Empty when no popup was made or it is closed, so await polls until one shows.
        return window == null || !window.isShowing() ? Collections.emptyList() : MixMediaStandIn.texts(window.getContentView());
    }

    private static String text(View page, int id) {
        return page == null ? "" : ((TextView) page.findViewById(id)).getText().toString();
    }
}
