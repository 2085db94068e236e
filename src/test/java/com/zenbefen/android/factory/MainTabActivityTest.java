/*
 * Starts the app's launcher activity as the system would and checks that the bottom tab bar shows
 * the configured modules in order.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.app.zunyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void launcherShowsTheConfiguredModulesAsTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared; its class is then taken from the
        // manifest instead of being named here.
        assertEquals(1, found.size());
        launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);

        // asSubclass fails at once with ClassCastException if the launcher is not a
        // MainTabActivity.
        MainTabActivity activity = (MainTabActivity) Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(MainTabActivity.class), launch).setup().get();

        LinearLayout tabs = activity.findViewById(R.id.main_tab_bar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every direct child of main_tab_bar must be a TextView, or this cast fails.
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The titles are compared in order, so reordering the modules also fails the test.
        assertEquals(Arrays.asList("直播", "视听", "广电", "栏目", "服务"), titles);
    }
}
