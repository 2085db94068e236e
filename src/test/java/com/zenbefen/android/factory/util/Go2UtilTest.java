/*
 * Checks Go2Util's link handling on a real Robolectric activity. A joined link passed to goTo must
 * start the mapped activity with the caller's bundle plus the link's sign and parameters. Unknown
 * screens, an http address and an unknown module must start nothing. A link built by join and read
 * back by parseParams must return each value unchanged, even when a value holds separators.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {
    private Activity from;

    @Before
    public void setUp() {
        // The caller must be a started activity, because the intents it launches are read back
        // from its shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aLinkToAnActivityStartsItWithTheBundleAndTheLinkParameters() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "News");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "7");
        // The assertions below show the outcome: the link's id and sign are merged into the
        // caller's bundle next to title, and the sign is also sent as its own string extra.
        Go2Util.goTo(from, Go2Util.join("live", "MainTab", params), "", "", bundle);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("live", started.getStringExtra("sign"));
        Bundle extra = started.getBundleExtra("bundle");
        assertEquals("News", extra.getString("title"));
        assertEquals("7", extra.getString("id"));
        assertEquals("live", extra.getString("sign"));
    }

    @Test
    public void aScreenThatIsNotInTheAppOpensNothing() {
        Go2Util.startDetailActivity(from, "live", "ImageViewer", null, new Bundle());
        Go2Util.goTo(from, "", "http://127.0.0.1/page.html", "", null);
        Go2Util.goTo(from, "", "nosuchmodule", "", null);
        // getNextStartedActivity is null only if none of the three calls started anything, so this
        // one assertion covers all of them.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void joinedValuesComeBackWhole() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("title", "a&b=c ?");
        // The inner join has null params, and "?id=1" is then appended before the title map is
        // joined on. Exactly two keys must come back, so the &, = and ? inside the title must not
        // split it into extra keys.
        String link = Go2Util.join(Go2Util.join("vod", "ModVodStyle10Column", null) + "?id=1", "", params);
        Map<String, String> parsed = Go2Util.parseParams(link);
        assertEquals("1", parsed.get("id"));
        assertEquals("a&b=c ?", parsed.get("title"));
        assertEquals(2, parsed.size());
    }
}
