/*
 * Opens the video detail screen through Go2Util routing and a Robolectric build of the started
 * Intent, with canned JSON served by the MixMediaStandIn rule. The tests check the HTML body
 * loaded into the WebView, the comment count and autoplay, and the failure page for a news-feed
 * video without data. They also check that likes count only once a user token is set, and that the
 * comment box posts to the comment API.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle13ActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /**
     * Writes the detail and the comment count before routing, because setup fires both requests.
     * Waiting for the badge to read 12 marks the load as done. Every caller gets story 9 with
     * praise_num 2.
     */
    private VideoDetailStyle13Activity open(String link) throws Exception {
        standIn.write("publish/detail@id=9.json", "{\"id\":\"9\",\"module_id\":\"news\",\"title\":\"Bridge opens\",\"source\":\"TV\","
                + "\"content\":\"<p>Traffic flows</p>\",\"praise_num\":\"2\",\"video_url\":\"http://127.0.0.1:1/9.mp4\"}");
        standIn.write("comment/count@content_id=9.json", "{\"total\":12}");
        Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailStyle13Activity activity = Robolectric.buildActivity(VideoDetailStyle13Activity.class, intent).setup().get();
        MixMediaStandIn.await(() -> ((TextView) activity.findViewById(R.id.comment_num)).getText().toString().equals("12"));
        return activity;
    }

    @Test
    public void aVideoStoryShowsItsBodyFromTheTemplateAndItsCommentCount() throws Exception {
        VideoDetailStyle13Activity activity = open("news/VideoDetailStyle13?id=9");
        // The body goes to the WebView as data with a base URL; the last such call holds the
        // filled template, with the title in h1 and the content kept as HTML.
        String html = shadowOf(activity.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Bridge opens</h1>") && html.contains("<p>Traffic flows</p>"));
        assertEquals("12", ((TextView) activity.findViewById(R.id.comment_num)).getText().toString());
        // autoplay (attrs/newsVodAutoPlay defaults to on) puts the player over the cover
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_img).getVisibility());
        assertTrue(activity.videoPlayer.isShown());
    }

    @Test
    public void aNewsFeedVideoThatFailsToLoadShowsTheFailurePage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "youliao");
        bundle.putString("third_sec_id", "gone");
        // The id is 12|345 URL-encoded, and the bundle sends it down the news-feed path, where
        // "gone" has no canned detail.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "news/VideoDetailStyle13?id=12%7C345", "", "", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailStyle13Activity activity = Robolectric.buildActivity(VideoDetailStyle13Activity.class, intent).setup().get();
        MixMediaStandIn.await(() -> activity.findViewById(R.id.loading_failure_layout).isShown());
        assertTrue(activity.findViewById(R.id.loading_failure_layout).isShown());
    }

    @Test
    public void aLikeCountsOnlyForASignedInMember() throws Exception {
        VideoDetailStyle13Activity activity = open("news/VideoDetailStyle13?id=9");
        View like = activity.findViewById(R.id.like_action_layout);
        // With no user token the click neither stores a praise for id 9 in module news nor raises
        // the count from 2.
        like.performClick();
        assertFalse(NewsDetailLocalPraiseUtil.isPraise(Util.getFinalDb(), "9", "news"));
        assertEquals("2", activity.bean.getPraiseCount());

        // Setting the static token is all the sign-in the screen checks here.
        Variable.SETTING_USER_TOKEN = "member-token";
        // Moves the main looper's clock one second ahead and runs what was queued, before the
        // second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        like.performClick();
        // Signed in, the praise is stored locally, the count goes from 2 to 3 and the tip shows
        // +1.
        assertTrue(NewsDetailLocalPraiseUtil.isPraise(Util.getFinalDb(), "9", "news"));
        assertEquals("3", activity.bean.getPraiseCount());
        assertEquals("+1", ((TextView) activity.findViewById(R.id.like_tips_tv)).getText().toString());
    }

    @Test
    public void theCommentButtonOpensTheCommentBoxWhoseCommentReachesTheGlobalApi() throws Exception {
        // Canned answer for the comment post, so the submit gets a reply.
        standIn.write("comment/add.json", "{\"id\":\"1\"}");
        VideoDetailStyle13Activity activity = open("news/VideoDetailStyle13?id=9");
        Variable.SETTING_USER_TOKEN = "member-token";
        activity.findViewById(R.id.comment_create_layout).performClick();
        // The click starts the comment box, which is read from the activity's shadow and then
        // built with that same Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModShortVideoStyle8CreateCommentActivity.class.getName(), intent.getComponent().getClassName());
        ModShortVideoStyle8CreateCommentActivity box = Robolectric.buildActivity(ModShortVideoStyle8CreateCommentActivity.class, intent).setup().get();
        ((EditText) box.findViewById(R.id.comment_edit_input)).setText("Good news");
        box.findViewById(R.id.comment_submit_to).performClick();
        // Submitting posts asynchronously, so the log is polled until the POST appears. The post
        // is then expected to carry content_id 9 and the typed text.
        MixMediaStandIn.await(() -> standIn.server.log().toString().contains("POST /comment/add"));
        String post = standIn.server.log().toString();
        assertTrue(post, post.contains("POST /comment/add") && post.contains("content_id=9") && post.contains("Good news"));
    }
}
