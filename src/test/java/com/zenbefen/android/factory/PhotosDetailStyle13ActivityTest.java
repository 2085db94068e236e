/*
 * Opens the photo detail screen the way the app does: a link is routed through Go2Util, and the
 * Intent it started is replayed with Robolectric. The MixMediaStandIn rule serves canned JSON per
 * endpoint, and files are written before launch because the activity requests them during setup.
 * The tests cover the gallery counter, brief, subscription row, related stories and a local like.
 * They also cover the news-feed path with its reading report sent on pause, and the failure page
 * when the feed detail has no canned answer.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotosDetailStyle13ActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    @Test
    public void aPhotoStoryShowsItsGalleryCountsSiteAndRelatedStories() throws Exception {
        standIn.write("publish/detail@id=7.json", "{\"id\":\"7\",\"title\":\"Lanterns\",\"brief\":\"Night market\",\"praise_num\":\"4\","
                + "\"pics\":[{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"a.jpg\"},{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"b.jpg\"},"
                + "{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"c.jpg\"}],"
                + "\"subscribe\":{\"id\":\"s1\",\"name\":\"City Desk\",\"is_subscribe\":\"0\"}}");
        standIn.write("publish/relate@id=7.json", "[{\"id\":\"8\",\"title\":\"Old Town\"}]");
        // A total of 1500 is over the badge's cap, so comment_num must read 999+; awaiting that
        // text also waits for the count request to finish.
        standIn.write("comment/count@content_id=7.json", "{\"total\":1500}");
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "news/PhotosDetailStyle13?id=7", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotosDetailStyle13Activity activity = Robolectric.buildActivity(PhotosDetailStyle13Activity.class, intent).setup().get();
        MixMediaStandIn.await(() -> text(activity, R.id.comment_num).equals("999+") && activity.findViewById(R.id.photo_relate_layout).isShown());

        // The counter is one-based and the total carries a slash prefix, so three pics on the
        // first page give 1 and "/ 3".
        assertEquals("1", text(activity, R.id.photo_index));
        assertEquals("/ 3", text(activity, R.id.photo_index_total));
        assertEquals("Night market", text(activity, R.id.photo_brief));
        // is_subscribe "0" means not subscribed, which shows the subscribe label.
        assertEquals("+订阅", text(activity, R.id.tv_subscribe));
        assertEquals("City Desk", text(activity, R.id.tv_name));
        assertTrue(MixMediaStandIn.texts(activity.findViewById(R.id.photo_relate_layout)).contains("Old Town"));

        ((ViewPager) activity.findViewById(R.id.photo_pager)).setCurrentItem(2);
        // Pager items are zero-based, so item 2 is the third picture and the counter shows 3.
        assertEquals("3", text(activity, R.id.photo_index));

        // A like needs no sign-in here: it is kept and its tip floats up.
        activity.findViewById(R.id.like_action_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.like_tips_tv).getVisibility());
        // praise_num "4" plus this one like gives "5".
        assertEquals("5", activity.bean.getPraiseCount());
    }

    @Test
    public void aNewsFeedStoryComesFromTheFeedAndReportsHowLongItWasRead() throws Exception {
        // The story id joins two numbers with a bar; the detail itself is fetched by the bundle's
        // third_sec_id x9, and related stories by infoId 345.
        standIn.write("newsfeed/detail@infoId=x9.json", "{\"id\":\"12|345\",\"title\":\"Feed\",\"infoType\":\"2\",\"infoId\":\"345\","
                + "\"pics\":[{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"a.jpg\"},{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"b.jpg\"}]}");
        standIn.write("publish/youliao_relate@infoId=345.json", "[{\"id\":\"346\",\"title\":\"More feed\"}]");
        Bundle bundle = new Bundle();
        bundle.putString("from", "youliao");
        bundle.putString("third_sec_id", "x9");
        // The bar is URL-encoded as %7C in the link, and the bundle marks the story as coming from
        // the news feed.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "news/PhotosDetailStyle13?id=12%7C345", "", "", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotosDetailStyle13Activity> controller = Robolectric.buildActivity(PhotosDetailStyle13Activity.class, intent).setup();
        PhotosDetailStyle13Activity activity = controller.get();
        MixMediaStandIn.await(() -> activity.findViewById(R.id.photo_relate_layout).isShown());
        assertEquals("/ 2", text(activity, R.id.photo_index_total));

        // Finishing and then pausing triggers the track report, which is sent asynchronously and
        // is polled for below.
        activity.finish();
        controller.pause();
        MixMediaStandIn.await(() -> track() != null);
        // half of the pictures seen, in a read of well under a minute
        assertTrue(track(), track().contains("rectId=12&infoId=345") && track().contains("&progress=0.5"));
        // The regex keeps only the digits after &duration=, the read time in milliseconds.
        long duration = Long.parseLong(track().replaceAll(".*&duration=(\\d+).*", "$1"));
        assertTrue(track(), duration < 60000);
    }

    @Test
    public void aNewsFeedStoryThatFailsToLoadShowsTheFailurePage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "youliao");
        // No file is written for "gone", so the detail request for this id has nothing to return.
        bundle.putString("third_sec_id", "gone");
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "news/PhotosDetailStyle13?id=12%7C345", "", "", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotosDetailStyle13Activity activity = Robolectric.buildActivity(PhotosDetailStyle13Activity.class, intent).setup().get();
        MixMediaStandIn.await(() -> activity.findViewById(R.id.loading_failure_layout).isShown());
        assertTrue(activity.findViewById(R.id.loading_failure_layout).isShown());
    }

    /**
     * Returns the first logged request to /newsfeed/track, or null until one arrives; the awaits
     * poll on that null.
     */
    private String track() {
        return standIn.server.log().stream().filter(line -> line.contains("/newsfeed/track")).findFirst().orElse(null);
    }

    /**
     * Returns "" for a missing view so awaits can poll before the layout holds it; the view is
     * assumed to be a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
