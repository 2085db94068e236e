package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tall screen lets every row be laid out so its texts can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ModHarvestStyle6FragmentsTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    @Test
    public void subscribeListLeavesOutItsSiteAndFollowsASubscription() throws Exception {
        standIn.write("harvest/subscribe_index.json", "{\"data\":[{\"site_id\":\"1\",\"name\":\"City News\",\"is_subscribe\":\"0\"},"
                + "{\"site_id\":\"2\",\"name\":\"Sports\",\"is_subscribe\":\"1\"}]}");
        standIn.write("subscribe/add.json", "{\"id\":\"1\"}");
        // LinkedHashMap keeps the parameters in insertion order in the joined link.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type_id", "4");
        params.put("site_id", "9");
        View root = HotLineActivitiesTest.open(Go2Util.join("harvest", "ModHarvestStyle6Matrix", params), null).getWindow().getDecorView();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("City News"));
        // Only Sports comes with is_subscribe 1, so exactly one subscribed title is expected.
        assertEquals(1, Collections.frequency(MixMediaStandIn.texts(root), Variable.subscribed_button_title));
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /harvest/subscribe_index?")
                && line.contains("&type_id=4") && line.contains("&except_site_id=9") && line.contains("&offset=0")));

        // The token is set only around the click and reset in finally, so later tests see an empty
        // token even if a step throws.
        Variable.SETTING_USER_TOKEN = "token";
        try {
            ((ViewGroup) root.findViewById(R.id.harvest6_name).getParent().getParent()).findViewById(R.id.harvest6_action).performClick();
            // A second subscribed title shows City News switched state once the add answer
            // arrived.
            MixMediaStandIn.await(() -> Collections.frequency(MixMediaStandIn.texts(root), Variable.subscribed_button_title) == 2);
        } finally {
            Variable.SETTING_USER_TOKEN = "";
        }
        assertEquals(2, Collections.frequency(MixMediaStandIn.texts(root), Variable.subscribed_button_title));
        // The add request carries City News's site_id 1 followed by the token.
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /subscribe/add?") && line.contains("&site_id=1&access_token=token")));
    }

    @Test
    public void rankShowsTheSitesByArticlesAndKeepsTheFirstPage() throws Exception {
        standIn.write("harvest/order_list.json", "[{\"site_id\":\"5\",\"name\":\"Top Site\",\"article_num\":\"42\",\"is_subscribe\":\"1\"}]");
        String link = Go2Util.join("harvest", "ModHarvestStyle6Rank", null);
        View root = HotLineActivitiesTest.open(link, null).getWindow().getDecorView();
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(root).contains("Top Site"));
        // The article count is shown with its suffix, and is_subscribe 1 shows the subscribed
        // title.
        assertTrue(MixMediaStandIn.texts(root).containsAll(List.of("42篇", Variable.subscribed_button_title)));
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /harvest/order_list?")
                && line.contains("&order_field=article_num") && line.contains("&order_type=desc")));

        // Without an answer, the second open can only show what was kept from the first page.
        standIn.delete("harvest/order_list.json");
        Activity again = HotLineActivitiesTest.open(link, null);
        // Waits until the second request is logged, so the failed load has run before the check.
        MixMediaStandIn.await(() -> standIn.server.log().stream().filter(line -> line.startsWith("GET /harvest/order_list?")).count() == 2);
        assertTrue(MixMediaStandIn.texts(again.getWindow().getDecorView()).contains("Top Site"));
    }
}
