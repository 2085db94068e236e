/*
 * Checks the hotline screens against data files: a notice list for one notice type, the two tabs
 * of the user's own appeals, and loading more rows. Each test writes the response data through
 * MixMediaStandIn, opens the screen the way the app does with a Go2Util link, waits on the main
 * looper until the expected text shows, and then reads the server's request log to check the query
 * the screen sent. The h1500dp qualifier gives a tall screen, so more list rows are laid out and
 * their texts can be read.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class HotLineActivitiesTest {
    /**
     * A JUnit rule must be public; this one supplies the write method and the server whose request
     * log the tests read.
     */
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /** The screen that Go2Util opens for the link, set up. */
    static Activity open(String link, Bundle bundle) throws Exception {
        // Under Robolectric the start is only recorded, so the next started intent is taken from
        // the application and built by hand.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity class comes from the intent's component, so whichever screen Go2Util
        // resolves for the link is the one under test.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void noticesOfATypeShowTheirSenderAndText() throws Exception {
        // The screen is expected to join username and content into one text, which the wait below
        // looks for.
        standIn.write("hotline/notice_show.json", "[{\"username\":\"Ann\",\"content\":\"replied to you\",\"create_time\":\"1700000000\","
                + "\"post_id\":\"7\",\"forum_id\":\"2\"}]");
        Bundle bundle = new Bundle();
        bundle.putString("title", "Replies");
        bundle.putString("id", "3");
        // The link names the hotline module and the screen, with no parameter map; the title and
        // type travel in the bundle.
        Activity activity = open(Go2Util.join("hotline", "HotLineInfoDeatils", null), bundle);
        View root = activity.getWindow().getDecorView();
        // The rows arrive asynchronously, so the assertions only run once the joined text is on
        // screen.
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("Ann replied to you"));
        assertTrue(MixMediaStandIn.texts(root).contains("Replies"));
        // The bundle's id of 3 must come back as noticetype=3, with an empty ed_userid and a first
        // page of offset 0 and 20 rows.
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /hotline/notice_show?")
                && line.contains("&noticetype=3&ed_userid=&offset=0&count=20")));
    }

    @Test
    public void myAppealsAskEachTabByItsReplyState() throws Exception {
        // One data file per is_reply value, so each tab gets its own rows: Road broken for the
        // first tab, Lamp fixed for the second.
        standIn.write("hotline/post_index@is_reply=0.json", "[{\"id\":\"1\",\"title\":\"Road broken\",\"click_num\":\"12\",\"comment_num\":\"3\"}]");
        standIn.write("hotline/post_index@is_reply=1.json", "[{\"id\":\"2\",\"title\":\"Lamp fixed\",\"reply_status\":\"Done\"}]");
        Activity activity = open(Go2Util.join("hotline", "HotLineMyAppeal", null), null);
        View root = activity.getWindow().getDecorView();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("Road broken"));
        // 12 and 3 are the first row's click_num and comment_num, which must show as plain texts.
        assertTrue(MixMediaStandIn.texts(root).containsAll(List.of("12", "3")));

        // Clicking the second tab title switches to the list asked for with is_reply=1.
        activity.findViewById(R.id.appeal_title_tv2).performClick();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("Lamp fixed"));
        assertTrue(MixMediaStandIn.texts(root).contains("Done"));
        List<String> asked = standIn.server.log();
        // Each tab must ask exactly once, so switching tabs neither refetches the first tab nor
        // asks for the second twice.
        for (String tab : new String[]{"0", "1"}) {
            assertEquals(asked.toString(), 1, asked.stream().filter(line -> line.startsWith("GET /hotline/post_index?")
                    && line.contains("&show_my=1&user_id=&is_reply=" + tab)).count());
        }
    }

    @Test
    public void loadingMoreAsksFromTheRowsShown() throws Exception {
        // Builds twelve rows, for example id 1 titled Appeal 1, with a comma before every row
        // except the first.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"Appeal ").append(i).append("\"}");
        }
        standIn.write("hotline/post_index@is_reply=0.json", rows.append("]").toString());
        // The cast is needed to call onLoadMore directly instead of scrolling the list.
        HotLineMyAppealActivity activity = (HotLineMyAppealActivity) open(Go2Util.join("hotline", "HotLineMyAppeal", null), null);
        // The ViewPager's first child is taken to be the first tab's list.
        ListViewLayout list = (ListViewLayout) ((ViewPager) activity.findViewById(R.id.listViewPager)).getChildAt(0);
        // Waiting for all twelve rows fixes the next page's offset at 12.
        MixMediaStandIn.await(() -> list.getAdapter().getCount() == 12);
        activity.onLoadMore(list, false);
        // The load-more request must carry offset=12, the number of rows already shown.
        MixMediaStandIn.await(() -> standIn.server.log().toString().contains("&show_my=1&user_id=&offset=12&is_reply=0"));
        // Running the looper once more lets the load-more reply be handled before the rows are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After that reply the adapter must still hold exactly the twelve rows of the first page.
        assertEquals(12, list.getAdapter().getCount());
    }
}
