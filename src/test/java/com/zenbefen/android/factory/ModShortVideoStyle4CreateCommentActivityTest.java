/*
 * Exercises the short-video comment box opened through Go2Util.goToComment for content 1. An
 * Events subscriber is registered on EventUtil before each test and unregistered after it, so one
 * test's events do not reach the next. It records the object of the "comment_action_comment" event
 * from "shortvideo". The tests cover a posted comment (a POST with content and content_id, a
 * "success" event, and the activity finishing) and an empty comment that sends nothing. They also
 * cover a USER_NOT_LOGIN reply, which shows the need-login toast and keeps the activity open.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle4CreateCommentActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    private final Events events = new Events();
    private ModShortVideoStyle4CreateCommentActivity activity;

    /**
     * comment stays null until a matching event arrives; tests use it both as a wait condition and
     * to prove that no event came.
     */
    public static class Events {
        String comment;

        @Subscribe
        public void onEvent(EventBean event) {
            if (EventUtil.isEvent(event, "shortvideo", "comment_action_comment")) {
                comment = (String) event.object;
            }
        }
    }

    /** The comment box of the short-video module, as goToComment opens it for video 1. */
    @Before
    public void open() {
        // Registering before the activity is built means no event from its start-up is missed.
        EventUtil.getInstance().register(events);
        Bundle bundle = new Bundle();
        bundle.putString("content_id", "1");
        bundle.putString("content_title", "A");
        bundle.putString("moduleSignForApi", "shortvideo");
        bundle.putSerializable("CloudStatisticsbean", new CloudStatisticsShareBean());
        Go2Util.goToComment(RuntimeEnvironment.getApplication(), "shortvideo", false, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModShortVideoStyle4CreateCommentActivity.class, intent).setup().get();
    }

    @After
    public void close() {
        EventUtil.getInstance().unregister(events);
    }

    /**
     * Types into the input and taps submit; the request goes out asynchronously, so callers must
     * wait or sleep before checking.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.comment_edit_input)).setText(text);
        activity.findViewById(R.id.comment_submit_to).performClick();
    }

    @Test
    public void aCommentIsPostedAndItsSuccessPosted() throws Exception {
        standIn.write("shortvideo/comment/add.json", "{\"id\":\"31\",\"state\":\"1\",\"copywriting_credit\":\"0\"}");
        send("hello");
        MixMediaStandIn.await(() -> events.comment != null);
        assertEquals("success", events.comment);
        // Nothing else is requested in this test, so the first logged line is the comment post.
        String post = standIn.server.log().get(0);
        assertTrue(post, post.startsWith("POST /shortvideo/comment/add") && post.contains("content=hello") && post.contains("content_id=1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        send("");
        // A fixed sleep gives a wrongly sent request time to reach the log; a wait condition
        // cannot prove that something is absent.
        Thread.sleep(300);
        assertTrue(standIn.server.log().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        standIn.write("shortvideo/comment/add.json", "{\"ErrorCode\":\"USER_NOT_LOGIN\",\"ErrorText\":\"not signed in\"}");
        send("hello");
        // The wait matches the exact need-login text, so an earlier or unrelated toast does not
        // end it.
        MixMediaStandIn.await(() -> ShadowToast.getLatestToast() != null
                && activity.getString(R.string.comment_create_need_login).equals(text(ShadowToast.getLatestToast())));
        assertEquals(activity.getString(R.string.comment_create_need_login), text(ShadowToast.getLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(null, events.comment);
    }

    private static String text(android.widget.Toast toast) {
        // A toast whose view is not a TextView yields null, which never equals the expected text.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : null;
    }
}
