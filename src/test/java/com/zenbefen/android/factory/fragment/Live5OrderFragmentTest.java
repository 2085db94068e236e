/*
 * Covers booking a programme into the device calendar and cancelling it from the bookings page.
 * CalendarTestProvider is registered and the calendar permissions are granted before any row is
 * built. The order button of Live5ProgramAdapter then writes a booking, the Live5Order page lists
 * it, and its cancel action removes it. A freshly built adapter row shows the booking state each
 * time.
 */
package com.zenbefen.android.factory.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Live5ProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.FragmentContainerActivity;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Live5OrderFragmentTest {

    @Test
    public void aBookedProgrammeShowsBookedIsListedInMyBookingsAndCancelled() {
        // Must be registered before the order click, since the booking goes through the calendar
        // authority.
        Robolectric.setupContentProvider(CalendarTestProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Variable.SETTING_USER_TOKEN = "token";
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Map<String, String> module = new HashMap<>();
        // The module's attrs arrive as a JSON string inside the map; here they set
        // isShowOrderButton.
        module.put("attrs", "{\"isShowOrderButton\":\"1\"}");
        PlayBean programme = new PlayBean();
        programme.setTheme("晚间新闻");
        programme.setDates("2030-01-01");
        programme.setStart_time("20:00:00");
        programme.setStartTimeStamp("1893499200");
        ArrayList<PlayBean> day = new ArrayList<>();
        day.add(programme);
        Live5ProgramAdapter adapter = new Live5ProgramAdapter(activity, module, day);
        adapter.setZone(1);
        // getView with a null convertView builds a new row each time. That is why the later call
        // reflects the calendar state at that moment, not the clicked view's text.
        TextView order = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.live5_order_tv);
        assertEquals("预约", order.getText().toString());
        order.performClick();
        assertEquals("已预约", order.getText().toString());

        // The bookings page is opened through startDetailActivity with the Live5Order sign. The
        // started intent is then replayed into a container.
        Go2Util.startDetailActivity(activity, "live", "Live5Order", null, null);
        Activity orders = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling a second lets the page read the calendar and fill its list before the title is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = orders.getWindow().getDecorView();
        assertEquals("晚间新闻", ((TextView) root.findViewById(R.id.live5_order_title)).getText().toString());
        TextView cancel = root.findViewById(R.id.live5_order_action);
        assertEquals("取消预约", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once cancelled, the booking row is gone, so no title view is found.
        assertEquals(null, root.findViewById(R.id.live5_order_title));
        TextView again = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.live5_order_tv);
        assertEquals("预约", again.getText().toString());
    }
}
