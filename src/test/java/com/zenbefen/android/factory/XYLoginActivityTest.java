/*
 * Checks that actions taken while signed out open XYLoginActivity and are completed after signing
 * in, and that the screen's platform buttons report refusals. The booking and chat tests start
 * MainTabActivity, switch to a tab by its title and trigger the action. They then call signIn,
 * which builds the login screen from the recorded intent, requests a code, submits it and checks
 * the requests in the server log. The third test calls LoginUtil.goLogin with a listener, taps
 * each listed platform, then leaves by back and expects one failure callback. write, await, find,
 * texts and server come from LiveServerTest.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.fragment.CalendarTestProvider;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Signed out, an action opens the sign-in screen (XYLoginActivity) and goes on after a sign-in. */
public class XYLoginActivityTest extends LiveServerTest {

    @Test
    public void aSignedOutBookingFromTheLauncherIsBookedAfterSigningInByCode() throws Exception {
        // Booking writes to the calendar, so a test provider and both calendar permissions are in
        // place before the launcher starts.
        Robolectric.setupContentProvider(CalendarTestProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // One program row, whose order text is expected to start as 预约.
        write("live/program@zone=0.json", "[{\"id\":\"9\",\"theme\":\"晚间新闻\",\"dates\":\"2030-01-01\",\"start_time\":\"20:00:00\"}]");
        View root = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
        // Tabs appear asynchronously, so the title lookup is polled until it finds one.
        await(() -> tab(root, "回看") != null);
        tab(root, "回看").performClick();
        await(() -> !find(root, R.id.live5_order_tv).isEmpty());
        // Only one program is written, so the first order text view belongs to it.
        TextView order = (TextView) find(root, R.id.live5_order_tv).get(0);
        assertEquals("预约", order.getText().toString());
        // Signed out, this tap is expected to start XYLoginActivity instead of booking, which
        // signIn asserts.
        order.performClick();

        signIn();
        // The same view is expected to change to 已预约 once the sign-in completes.
        await(() -> "已预约".equals(order.getText().toString()));
        System.out.println("stand-in: " + server.log());
        assertEquals("已预约", order.getText().toString());
    }

    @Test
    public void aChatMessageTypedSignedOutIsSentAfterSigningIn() throws Exception {
        // Written before the tap so the send made after signing in gets an answer.
        write("live/chat_send.json", "{\"id\":\"101\"}");
        View root = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
        await(() -> tab(root, "聊天室") != null);
        tab(root, "聊天室").performClick();
        await(() -> !find(root, R.id.chat_input).isEmpty());
        ((EditText) find(root, R.id.chat_input).get(0)).setText("你好");
        // The typed text must outlast the sign-in, since the log is expected to contain
        // message=你好.
        find(root, R.id.chat_send).get(0).performClick();

        signIn();
        await(() -> server.log().toString().contains("POST /live/chat_send"));
        String log = server.log().toString();
        System.out.println("stand-in: " + log);
        assertTrue(log, log.contains("POST /live/chat_send") && log.contains("message=你好"));
    }

    @Test
    public void thePlatformsRefuseHereWithTheirMessageAndLeavingSignedOutIsAFailure() throws Exception {
        // Three platforms in order; one child view per entry is expected, showing config_title as
        // its text.
        write("member/snsList.json", "{\"ok\":true,\"error_code\":0,\"result\":{\"sns\":[{\"config_key\":\"qq\",\"config_title\":\"QQ\"},"
                + "{\"config_key\":\"weixin\",\"config_title\":\"微信\"},{\"config_key\":\"sina\",\"config_title\":\"微博\"}]}}");
        List<String> heard = new ArrayList<>();
        // Only success or failure reaches the listener, and the list records which came and how
        // often.
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("live", null, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                heard.add("success");
            }

            @Override
            public void onLoginFailure(Context context) {
                heard.add("failure");
            }
        });
        ActivityController<XYLoginActivity> login = Robolectric.buildActivity(XYLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ViewGroup plats = login.get().findViewById(R.id.xy_login_plats);
        await(() -> plats.getChildCount() == 3);
        assertEquals(Arrays.asList("QQ", "微信", "微博"), texts(plats));
        // QQ (the stand-in) and Weibo (no native library) refuse; WeChat is not installed.
        List<String> toasts = new ArrayList<>();
        // The toast count is taken before each click and awaited to grow, so each toast is paired
        // with its own button.
        for (int i = 0; i < 3; i++) {
            int shown = ShadowToast.shownToastCount();
            plats.getChildAt(i).performClick();
            await(() -> ShadowToast.shownToastCount() > shown);
            toasts.add(((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        }
        assertEquals(Arrays.asList("授权失败", "您尚未安装微信或者安装的微信版本不支持", "授权失败"), toasts);

        // Leaving by back without signing in, then tearing down through destroy, is expected to
        // produce exactly one failure call.
        login.get().onBackPressed();
        login.pause().stop().destroy();
        assertEquals(Arrays.asList("failure"), heard);
    }

    /** Signs in on the screen just opened, by phone and code on the stand-in. */
    private void signIn() throws Exception {
        // All three answers are written before the screen is built so each step finds its reply.
        write("member/mobileCode.json", "{\"ok\":true,\"error_code\":0}");
        write("member/signIn.json", "{\"ok\":true,\"error_code\":0,\"result\":{\"token_type\":\"Bearer\",\"access_token\":\"t1\",\"expires_in\":\"7200\"}}");
        write("member/info.json", "{\"ok\":true,\"error_code\":0,\"id\":\"42\",\"result\":{\"member_nickname\":\"小林\",\"member_mobile\":\"13800000000\"}}");
        // Consumes the intent started by the signed-out action; its class name shows that the
        // action asked for the sign-in screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XYLoginActivity.class.getName(), opened.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(XYLoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.xy_login_phone)).setText("13800000000");
        TextView send = login.findViewById(R.id.xy_login_send_code);
        send.performClick();
        // After the code request succeeds, the button turns into a countdown whose first value is
        // 60.
        await(() -> send.getText().toString().endsWith("秒后重发"));
        assertEquals("60秒后重发", send.getText().toString());
        ((EditText) login.findViewById(R.id.xy_login_code)).setText("1234");
        login.findViewById(R.id.xy_login_submit).performClick();
        // Finishing marks a completed sign-in, after which the log must show the code request, the
        // sign-in with phone and code, and the member info fetch.
        await(login::isFinishing);
        String log = server.log().toString();
        assertTrue(login.isFinishing());
        assertTrue(log, log.contains("POST /member/mobileCode") && log.contains("mobile=13800000000"));
        assertTrue(log, log.contains("POST /member/signIn") && log.contains("account=13800000000 password=1234"));
        assertTrue(log, log.contains("GET /member/info"));
    }

    private static TextView tab(View root, String title) {
        // Returns the first tab title whose text matches exactly, or null while none does, which
        // the callers' await checks.
        for (View v : find(root, R.id.live5_video_tab_item_title)) {
            if (title.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }
}
