/*
 * Opens the live detail screen as an in-app link would and checks the channel name, the day tabs
 * and the first programme against the channel 1 data that LiveServerTest writes. A second test
 * checks the weekday names from Live5ProgramFragment.getWeekOfDate.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.app.zunyi.R;

import com.zenbefen.android.factory.fragment.Live5ProgramFragment;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

public class LiveDetailActivityTest extends LiveServerTest {

    @Test
    public void linkOpensTheChannelWithDayTabsEndingTomorrowAndTodaysProgrammes() throws Exception {
        // A plain activity is started only to get a context whose startActivity calls are
        // recorded.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join("live", "LiveDetail", Collections.singletonMap("id", "1")), "", "", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait needs both a programme row and the channel name, which come from different data
        // files.
        await(() -> !find(root, R.id.item_name).isEmpty() && texts(root).contains("新闻综合"));
        List<String> texts = texts(root);
        // save_time 120 hours: five tabs, the last three yesterday, today, tomorrow.
        int today = texts.indexOf("今天");
        assertEquals(texts.toString(), "昨天", texts.get(today - 1));
        assertEquals("明天", texts.get(today + 1));
        // Older days are named by weekday, not by relative words, so only the 周 prefix is checked
        // and the result does not depend on the day the test runs.
        assertTrue(texts.get(today - 3).startsWith("周") && texts.get(today - 2).startsWith("周"));
        assertTrue(texts.toString(), texts.contains("新闻综合"));
        // The first programme row must show the theme written in the program data file.
        assertEquals("早新闻", ((TextView) find(root, R.id.item_name).get(0)).getText().toString());
        // The programme request must name channel 1 and zone 0.
        assertTrue(server.log().toString().contains("GET /live/program?&channel_id=1&zone=0"));
    }

    @Test
    public void weekNameOfADateStartsTheWeekOnMonday() {
        // Two consecutive dates: the first must map to 周日 and the next to 周一.
        assertEquals("周日", Live5ProgramFragment.getWeekOfDate("2026-12-13"));
        assertEquals("周一", Live5ProgramFragment.getWeekOfDate("2026-12-14"));
    }
}
