/*
 * Opens the user centre's screens by name through Go2Util and checks what they show and request.
 * open puts an optional index into a bundle and asks Go2Util for the screen. start then takes the
 * intent the application recorded as started and builds and shows that activity class. Bookings
 * come from a test calendar provider filled through AppointmentUtil.setOrder, while the other
 * screens read JSON written to the MixMediaStandIn server, whose request log shows the query each
 * screen sent. Text checks collect every text on the window and are repeated inside await until
 * the expected entry appears.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.fragment.CalendarTestProvider;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.stub.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

/** The user centre's screens, each opened by its link against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterStyle19Test {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bookingsListTheCalendarsEventsAndCancelRemovesOne() {
        // Registered before booking, because book writes through AppointmentUtil into the calendar
        // that the bookings screen reads.
        Robolectric.setupContentProvider(CalendarTestProvider.class, CalendarContract.AUTHORITY);
        // Start times are epoch milliseconds one hour apart: 2000003600000 - 2000000000000 =
        // 3600000.
        book("Morning News", 2000000000000L);
        book("Night Talk", 2000003600000L);
        Activity activity = open("ModUserCenterStyle19MyAppointment", null);
        MixMediaStandIn.await(() -> texts(activity).contains("Night Talk"));
        assertTrue(texts(activity).contains("Morning News"));

        // findViewById returns the first order_cancel button; the test expects it to remove
        // Morning News and leave one event in the calendar.
        activity.findViewById(R.id.order_cancel).performClick();
        MixMediaStandIn.await(() -> !texts(activity).contains("Morning News"));
        assertTrue(texts(activity).contains("Night Talk"));
        assertEquals(1, AppointmentUtil.getUserEventList(app).size());
    }

    @Test
    public void receivedCommentsTabAsksForRepliesToMe() throws Exception {
        standIn.write("userInfo/comment.json", "[{\"id\":\"1\",\"content\":\"Sent one\",\"title\":\"Bridge opens\"}]");
        // Index "1" is expected to add reply_my=1 to the query, so the screen should show this
        // file's Nice report and not the other file's Sent one.
        standIn.write("userInfo/comment@reply_my=1.json", "[{\"id\":\"2\",\"content\":\"Nice report\",\"user_name\":\"Lin\",\"title\":\"Bridge opens\"}]");
        Activity activity = open("ModUserCenterStyle19MyComment", "1");
        MixMediaStandIn.await(() -> texts(activity).contains("Nice report"));
        assertTrue(texts(activity).contains("Lin"));
        assertTrue(standIn.server.log().get(0).contains("/userInfo/comment?&my_comment=1&offset=0&count=20&reply_my=1"));
    }

    @Test
    public void myCommentsStyle2PagesByNumberAndKeepsTheFirstPage() throws Exception {
        standIn.write("userInfo/my_comment.json", "[{\"id\":\"3\",\"content\":\"Well said\",\"title\":\"Rain tomorrow\"}]");
        Activity first = open("ModUserCenterStyle19MyCommentStyle2", null);
        MixMediaStandIn.await(() -> texts(first).contains("Well said"));
        // The first page is asked for as page=0 with per_num=20.
        assertTrue(standIn.server.log().get(0).contains("page=0") && standIn.server.log().get(0).contains("per_num=20"));

        // The stand-in now answers nothing (404): the cached first page stays on show.
        int port = standIn.server.getPort();
        // The new server reuses the port so requests still reach the address the app already uses,
        // and it serves an empty temporary directory.
        standIn.server.stop();
        standIn.server = new ContentServer(Files.createTempDirectory("empty").toFile(), port);
        standIn.server.start();
        Activity again = open("ModUserCenterStyle19MyCommentStyle2", null);
        // The toast marks the failed second request; the check below expects the first page's item
        // to still be shown.
        MixMediaStandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(texts(again).contains("Rain tomorrow"));
    }

    @Test
    public void systemMessagesOpenInTheFragmentContainerByName() throws Exception {
        standIn.write("userInfo/systemMessage.json", "[{\"id\":\"5\",\"title\":\"Welcome aboard\",\"create_time\":\"2026-01-02 08:00:00\"}]");
        // No bundle is passed; start picks up the intent this call records.
        Go2Util.startDetailActivity(app, null, "UserCenterMessageStyle2System", null, null);
        Activity activity = start();
        MixMediaStandIn.await(() -> texts(activity).contains("Welcome aboard"));
        assertTrue(standIn.server.log().get(0).contains("/userInfo/systemMessage?&offset=0"));
    }

    private Activity open(String name, String index) {
        Bundle bundle = new Bundle();
        if (index != null) {
            bundle.putString("index", index);
        }
        Go2Util.startDetailActivity(app, null, name, null, bundle);
        return start();
    }

    /** The activity that the app asked to start, created and shown. */
    @SuppressWarnings("unchecked")
    private Activity start() {
        // Takes the next recorded start off the queue, so each call handles one start in order; if
        // nothing was started, intent is null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // setup creates, starts, resumes and shows the activity, so its views exist for the
            // text checks.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private void book(String title, long start) {
        FavorBean bean = new FavorBean();
        bean.setTitle(title);
        // The start time is stored as the decimal text of the millisecond value.
        bean.setUpdate_time(String.valueOf(start));
        // setOrder reports whether the booking was stored; asserting it stops the test before the
        // screen opens on missing data.
        assertTrue(AppointmentUtil.setOrder(app, "live", bean));
    }

    private static List<String> texts(Activity activity) {
        return MixMediaStandIn.texts(activity.getWindow().getDecorView());
    }
}
