/*
 * Tests the services tab built from the apps answers, and the recent-services store that
 * Apps14ModuleUtil keeps in the FinalDb. The first test serves a top picture and a group list,
 * opens the tab and checks which names appear. It then taps a service, checks the started activity
 * and the recent entry, deletes the list answer and reopens to see the cached groups. The second
 * test feeds six adds straight into the store and checks its order and size. Both clear the store
 * first so that entries from earlier runs cannot leak in.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.Apps14ModuleUtil;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen qualifier gives the list enough height for all groups to be laid out, so their
 * texts can be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ModAppsStyle14FragmentTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /**
     * The name doubles as the id. url is either empty or a "module/Screen" link such as
     * "hotline/HotLineMyAppeal".
     */
    private static String module(String name, String moduleId, String url) {
        return "{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"module_id\":\"" + moduleId + "\",\"url\":\"" + url + "\"}";
    }

    @Test
    public void servicesTabShowsTheGroupsAndATapKeepsARecentEntryAndOpensTheService() throws Exception {
        Apps14ModuleUtil.clear(Util.getFinalDb());
        standIn.write("apps/top_pic.json", "[{\"indexpic\":{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"top.png\"}}]");
        // Three groups: Quick, Affairs with a color, and Empty with no modules. The assertions
        // expect the Affairs title shown but no title for Quick or Empty.
        standIn.write("apps/app_list.json", "{\"module\":[{\"name\":\"Quick\",\"modules\":[" + module("Live", "live", "")
                + "," + module("Columns", "column", "") + "]},{\"name\":\"Affairs\",\"color\":\"#3F7FD9\",\"modules\":["
                + module("Appeals", "hotline", "hotline/HotLineMyAppeal") + "]},{\"name\":\"Empty\",\"modules\":[]}]}");
        View page = MixMediaStandIn.openTab("服务").findViewById(R.id.wx_service_rv);
        // Waits for the last group's item, because rows only appear after the answer is handled on
        // the looper.
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(page).contains("Appeals"));
        List<String> texts = MixMediaStandIn.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Live", "Columns", "Affairs")));
        assertTrue(!texts.contains("Quick") && !texts.contains("Empty"));
        // Requests are logged with their query string after "?", so prefix matching ignores the
        // parameters.
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /apps/app_list?")));
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /apps/top_pic?")));

        ((View) find(page, "Appeals").getParent()).performClick();
        // Tapping the row around the text opens the screen named in the url. Its sign is the part
        // before the slash, "hotline".
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotLineMyAppealActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hotline", opened.getStringExtra("sign"));
        // Index 0 holds the newest recent entry.
        assertEquals("Appeals", Apps14ModuleUtil.getRecentlyList(Util.getFinalDb()).get(0).getName());
        View recent = page.findViewById(R.id.apps14_header_recently_view);
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(recent).contains("Appeals"));
        // The header's label comes first, then one entry per recent service.
        assertEquals(List.of("最近使用", "Appeals"), MixMediaStandIn.texts(recent));

        // Without an answer the list comes from the cache of the last one.
        standIn.delete("apps/app_list.json");
        // A new launcher, so the groups cannot come from the old views, only from what the first
        // answer left cached.
        View again = MixMediaStandIn.openTab("服务").findViewById(R.id.wx_service_rv);
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(again).contains("Appeals"));
        assertTrue(MixMediaStandIn.texts(again).contains("Affairs"));
        assertTrue(MixMediaStandIn.texts(again.findViewById(R.id.apps14_header_recently_view)).contains("Appeals"));
    }

    @Test
    public void recentServicesKeepTheFourNewestOnceEach() {
        FinalDb fdb = Util.getFinalDb();
        Apps14ModuleUtil.clear(fdb);
        // B is added twice and E last. The expected order is newest first, with B moved up instead
        // of duplicated, and A, the oldest, dropped to keep four: E, B, D, C.
        for (String name : new String[]{"A", "B", "C", "D", "B", "E"}) {
            ModuleBean bean = new ModuleBean();
            bean.setName(name);
            bean.setModule_id(name.toLowerCase());
            Apps14ModuleUtil.addRecentlyService(fdb, bean);
        }
        List<String> names = new ArrayList<>();
        for (ModuleBean bean : Apps14ModuleUtil.getRecentlyList(fdb)) {
            names.add(bean.getName());
        }
        assertEquals(List.of("E", "B", "D", "C"), names);
    }

    /**
     * Depth-first search that returns the first TextView with exactly that text, or null if there
     * is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
