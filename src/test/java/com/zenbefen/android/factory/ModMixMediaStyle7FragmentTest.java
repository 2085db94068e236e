/*
 * Opens the "栏目" tab on a screen 1500dp high and checks the column request, the column's name and
 * brief in the grid, and that tv_vod_image is visible. It then checks where two clicks lead. The
 * radio image starts FragmentContainerActivity hosting ModMixMediaStyle3Fragment. A column image
 * opens ModMixMediaStyle3ColumnDetail1Activity with the column id in the "bundle" extra.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.FragmentContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ModMixMediaStyle7FragmentTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    @Test
    public void columnTabShowsTheBannersAndTheColumnGridWhoseLinksOpen() throws Exception {
        standIn.write("tvradio/column.json", "[{\"id\":\"1\",\"name\":\"Stories\",\"brief\":\"Weekly\"}]");
        View page = MixMediaStandIn.openTab("栏目").findViewById(R.id.main_content);
        MixMediaStandIn.await(() -> MixMediaStandIn.texts(page).contains("Stories"));
        assertTrue(MixMediaStandIn.texts(page).contains("Weekly"));
        // The column list request is expected to begin with the appid query parameter.
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("GET /tvradio/column?&appid")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_vod_image).getVisibility());
        Application app = RuntimeEnvironment.getApplication();

        page.findViewById(R.id.radio_live_image).performClick();
        // Each click starts one activity and getNextStartedActivity consumes it, so the two clicks
        // must be checked in this order, each reading its own intent.
        Intent radio = shadowOf(app).getNextStartedActivity();
        assertEquals(ModMixMediaStyle3Fragment.class.getName(), radio.getStringExtra(FragmentContainerActivity.FRAGMENT));

        page.findViewById(R.id.mixmedia7_column_image).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ModMixMediaStyle3ColumnDetail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getBundleExtra("bundle").getString("id"));
    }
}
