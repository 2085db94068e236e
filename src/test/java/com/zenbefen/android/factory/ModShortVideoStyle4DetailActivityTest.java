/*
 * Opens the short-video detail by a link with column_id=5 over a list of two videos and inspects
 * the first page of its swipe list. openFirstPage writes the list reply, routes through Go2Util,
 * builds the activity and waits until position 0 is laid out. Every test therefore starts with a
 * bound first page and exactly one logged request. The tests check the list request and counts,
 * and that a like raises or lowers praise by the server's "liked" or "canceled" answer when a user
 * token is set. Without sign-in, a like sends nothing.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo4SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle4DetailActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /** Opens the detail by its link on a column of two videos and waits for the first page. */
    private View openFirstPage() throws Exception {
        // Video A carries praise_num 7 and comment_num 2, which the tests read back from page 0;
        // video B has no counts.
        standIn.write("shortvideo/list.json", "[{\"id\":\"1\",\"title\":\"A\",\"praise_num\":\"7\",\"comment_num\":\"2\","
                + "\"video\":\"http://127.0.0.1:1/a.mp4\"},{\"id\":\"2\",\"title\":\"B\"}]");
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "shortvideo/ModShortVideoStyle4Detail?column_id=5", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ModShortVideoStyle4DetailActivity.class, intent).setup().get();
        RecyclerView list = ((ShortVideo4SwipeRecyclerView) activity.findViewById(R.id.short_video4_refresh)).getRecyclerView();
        // The list is filled only after the reply arrives, so findViewByPosition(0) is null until
        // then.
        MixMediaStandIn.await(() -> list.getLayoutManager().findViewByPosition(0) != null);
        return list.getLayoutManager().findViewByPosition(0);
    }

    private static String praise(View page) {
        return ((TextView) page.findViewById(R.id.short_video4_praise_num_tv)).getText().toString();
    }

    @Test
    public void detailOpenedByItsLinkShowsTheColumnsVideos() throws Exception {
        View page = openFirstPage();
        assertTrue(standIn.server.log().get(0), standIn.server.log().get(0).contains("/shortvideo/list?") && standIn.server.log().get(0).contains("column_id=5"));
        assertEquals("7", praise(page));
        assertEquals("2", ((TextView) page.findViewById(R.id.short_video4_comment_num_tv)).getText().toString());
    }

    @Test
    public void aLikeCountsAsTheServerAnswersLikedOrCanceled() throws Exception {
        // A token is set before opening so the like is taken as signed in.
        Variable.SETTING_USER_TOKEN = "token";
        View page = openFirstPage();
        // The support reply is written after the page is open and replaced between the two clicks,
        // so each click reads its own answer: 7 becomes 8 on "liked", and back to 7 on "canceled".
        standIn.write("shortvideo/support.json", "[\"liked\"]");
        page.findViewById(R.id.short_video4_like_btn).performClick();
        MixMediaStandIn.await(() -> praise(page).equals("8"));
        assertEquals("8", praise(page));
        standIn.write("shortvideo/support.json", "[\"canceled\"]");
        page.findViewById(R.id.short_video4_like_btn).performClick();
        MixMediaStandIn.await(() -> praise(page).equals("7"));
        assertEquals("7", praise(page));
        // Entry 0 is the list request, so entry 1 is the first like, which must name video 1.
        assertTrue(standIn.server.log().get(1).contains("content_id=1"));
    }

    @Test
    public void aLikeWithoutSignInSendsNothing() throws Exception {
        View page = openFirstPage();
        page.findViewById(R.id.short_video4_like_btn).performClick();
        // The sleep gives a wrongly sent like time to reach the log; afterwards only the list
        // request may be there and the count stays 7.
        Thread.sleep(300);
        assertEquals(1, standIn.server.log().size());
        assertFalse(standIn.server.log().get(0).contains("support"));
        assertEquals("7", praise(page));
    }
}
