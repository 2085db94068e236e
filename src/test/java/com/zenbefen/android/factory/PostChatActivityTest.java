/*
 * Covers posting a message to a chat room. chat() hosts ModMixMediaStyle19ChatFragment for channel
 * 11 in FragmentContainerActivity, where the current-topic reply gives chat room 501 and the
 * messages reply gives two messages. It waits until both messages are shown. post() builds
 * PostChatActivity from an intent, types the text and taps submit. The tests check that a post
 * started from the chat tab sends the trimmed message and returns RESULT_OK. They also check that
 * "&" and "#" are encoded so a message arrives whole, that load-more sends the last message id,
 * and that an empty message is not sent. The request path and chat room id come either from the
 * chat tab's own launch or from a hand-built "extra" bundle.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19ChatFragment;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostChatActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /** The chat tab of channel 11, loaded. */
    private ModMixMediaStyle19ChatFragment chat() throws Exception {
        // Chat room 501 from this reply is the id that every later request is expected to carry.
        standIn.write("mixmedia/channel_curr_topic@channel_id=11.json", "{\"info\":{\"chatroom_id\":\"501\"}}");
        // Message 9002 is the last one, so load-more is expected to send last_message_id=9002.
        standIn.write("mixmedia/chatroom_messages.json", "{\"messages\":[{\"id\":\"9001\",\"name\":\"Wang\",\"message\":\"Morning!\",\"like_num\":\"3\"},"
                + "{\"id\":\"9002\",\"name\":\"Li\",\"message\":\"Traffic?\",\"like\":1,\"like_num\":\"5\"}]}");
        Bundle args = new Bundle();
        args.putString("id", "11");
        args.putString("sign", "mixmedia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.FRAGMENT, ModMixMediaStyle19ChatFragment.class.getName()).putExtra("bundle", args);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(activity.getWindow().getDecorView()).contains("Traffic?"));
        assertTrue(MixMediaStandIn.texts(activity.getWindow().getDecorView()).contains("Morning!"));
        return (ModMixMediaStyle19ChatFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static PostChatActivity post(Intent intent, String message) {
        PostChatActivity activity = Robolectric.buildActivity(PostChatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.comment_edit_input)).setText(message);
        activity.findViewById(R.id.comment_submit_to_layout).performClick();
        return activity;
    }

    @Test
    public void aChatMessagePostedFromTheChatTabReachesTheStandIn() throws Exception {
        // A token is set so posting is taken as signed in; the reply with status 1 is expected to
        // finish the activity.
        Variable.SETTING_USER_TOKEN = "token";
        standIn.write("mixmedia/reply_message.json", "{\"message\":{\"status\":1}}");
        ModMixMediaStyle19ChatFragment chat = chat();
        chat.getView().findViewById(R.id.tv_chat_post).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostChatActivity.class.getName(), intent.getComponent().getClassName());

        // The spaces around "hi" are expected to be trimmed, so the request carries message=hi.
        PostChatActivity activity = post(intent, " hi ");
        MixMediaStandIn.await(activity::isFinishing);
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/reply_message?&chatroom_id=501&message=hi"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aMessageWithAnAmpersandAndAHashIsSentWhole() throws Exception {
        Variable.SETTING_USER_TOKEN = "token";
        standIn.write("mixmedia/reply_message.json", "{\"message\":{\"status\":1}}");
        Bundle extra = new Bundle();
        // This bundle supplies the request path and chat room id that the chat tab passes in the
        // other test, so PostChatActivity is opened on its own.
        extra.putString("live_reply_message", "mixmedia/reply_message");
        extra.putString("chatroom_id", "501");
        PostChatActivity activity = post(new Intent().putExtra("extra", extra), "Tom & Jerry #1");
        MixMediaStandIn.await(activity::isFinishing);
        // Space, ampersand and hash arrive as %20, %26 and %23; left raw, "&" would start a new
        // parameter and "#" would cut off the rest of the URL.
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString()
                .contains("GET /mixmedia/reply_message?&chatroom_id=501&message=Tom%20%26%20Jerry%20%231"));
    }

    @Test
    public void loadingMoreSendsTheLastMessageIdAndAnEmptyMessageIsRefused() throws Exception {
        ModMixMediaStyle19ChatFragment chat = chat();
        // onLoadMore is called directly with the fragment's own RecyclerViewLayout instead of
        // scrolling the list.
        chat.onLoadMore((RecyclerViewLayout) chat.getView().findViewById(R.id.rvl_chat), false);
        MixMediaStandIn.await(() -> standIn.server.log().toString().contains("GET /mixmedia/chatroom_messages?&chatroom_id=501&last_message_id=9002"));
        assertTrue(standIn.server.log().toString(), standIn.server.log().toString().contains("GET /mixmedia/chatroom_messages?&chatroom_id=501&last_message_id=9002"));

        Bundle extra = new Bundle();
        extra.putString("live_reply_message", "mixmedia/reply_message");
        extra.putString("chatroom_id", "501");
        PostChatActivity activity = post(new Intent().putExtra("extra", extra), "");
        // Checked right after the click: the empty message leaves the activity open and no
        // reply_message request appears in the log.
        assertFalse(activity.isFinishing());
        assertFalse(standIn.server.log().toString(), standIn.server.log().toString().contains("reply_message"));
    }
}
