/*
 * Exercises XYLoginViewModel against a ContentServer whose answers are JSON files written into a
 * temporary folder. The base address in ConfigureUtils.api_map is pointed at that server before
 * the model is made. Every value posted to the login LiveData is collected in logins. A test calls
 * login and runs the main looper until a result is posted. It then either passes that result to
 * getMemberInfo and checks the global Variable fields and MemberManager, or checks that a failed
 * sign-in posts null.
 */
package com.zenbefen.android.factory.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.bean.XYLoginResult;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Sign-in against the content stand-in: the way a signed-in user comes about. */
@RunWith(RobolectricTestRunner.class)
public class XYLoginViewModelTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private ContentServer server;
    private XYLoginViewModel model;
    private final List<XYLoginResult> logins = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new ContentServer(data.getRoot(), 0);
        server.start();
        // The address is set only after start, so it carries the port the server actually got.
        ConfigureUtils.api_map.put("base", "http://127.0.0.1:" + server.getPort() + "/");
        model = new XYLoginViewModel(RuntimeEnvironment.getApplication());
        // observeForever needs no lifecycle owner. Every posted value, null included, is appended
        // in order, so logins.get(0) is the first answer.
        model.getLoginLiveData().observeForever(logins::add);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInThenMemberInfoLeavesASignedInUser() throws Exception {
        write("member/signIn.json", "{\"ok\":true,\"error_code\":0,\"result\":{\"token_type\":\"Bearer\",\"access_token\":\"t1\",\"expires_in\":\"7200\"}}");
        write("member/info.json", "{\"ok\":true,\"id\":\"42\",\"result\":{\"member_nickname\":\"Lin\",\"member_mobile\":\"13800000000\","
                + "\"info\":{\"real_name\":\"Lin Hua\",\"member_id\":\"42\"},\"third_bind\":[{\"bind_type\":\"qq\",\"third_openid\":\"o1\"}]}}");
        // The first logged request must carry both account and password.
        model.login("13800000000", "secret");
        await(() -> !logins.isEmpty());
        assertTrue(server.log().get(0).contains("account=13800000000") && server.log().get(0).contains("password=secret"));

        // The sign-in result carries the token. getMemberInfo then fetches member/info, and its
        // success sets the callback LiveData to true.
        model.getMemberInfo(logins.get(0));
        await(() -> Boolean.TRUE.equals(model.getLoginSuccessCallbackLiveData().getValue()));
        assertTrue(MemberManager.isUserLogin());
        // The token is token_type and access_token joined by a space: "Bearer" + " " + "t1".
        assertEquals("Bearer t1", Variable.SETTING_USER_TOKEN);
        // Both id and info.member_id are 42 in the answer, so this assertion does not show which
        // field is read.
        assertEquals("42", Variable.SETTING_USER_ID);
        assertEquals("Lin", Variable.SETTING_USER_NAME);
    }

    @Test
    public void aRejectedOrFailedSignInPostsNoResult() throws Exception {
        // No member/signIn.json exists yet, so this attempt gets no valid answer and must still
        // post null.
        model.login("13800000000", "wrong");
        await(() -> !logins.isEmpty());
        assertNull(logins.get(0));

        // The second case is a well-formed answer with ok false and error_code 401, which must
        // post null as well.
        write("member/signIn.json", "{\"ok\":false,\"error_code\":401,\"error_message\":\"wrong password\"}");
        model.login("13800000000", "wrong");
        // Waits for a second entry, because the first null is already in logins.
        await(() -> logins.size() > 1);
        assertNull(logins.get(1));
        assertFalse(MemberManager.isUserLogin());
    }

    private void write(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper (answers arrive on it) until done holds, for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns silently after 10 s, leaving the assertions that follow to report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper's clock by 20 ms and runs the messages due
            // in that time. The sleep gives the network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
