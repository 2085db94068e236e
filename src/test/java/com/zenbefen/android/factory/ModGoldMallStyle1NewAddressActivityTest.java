package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModGoldMallStyle1NewAddressActivityTest {
    @Rule
    public MixMediaStandIn standIn = new MixMediaStandIn();

    /**
     * One link serves both cases; the bundle decides between adding and editing.
     */
    private static final String LINK = Go2Util.join("goldmall", "ModGoldMallStyle1NewAddress", null);

    /**
     * Throws if no toast was shown, which is why the tests wait for one first.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void newDefaultAddressIsAdded() throws Exception {
        standIn.write("goldmall/contact_add.json", "{\"id\":\"8\"}");
        Activity activity = HotLineActivitiesTest.open(LINK, null);
        ((TextView) activity.findViewById(R.id.goldmall_bulit_address_username)).setText("Li Lei");
        ((TextView) activity.findViewById(R.id.goldmall_bulit_address_userphone)).setText("13900000000");
        ((TextView) activity.findViewById(R.id.goldmall_bulit_address_detail)).setText("1 Main Road");
        // This click is what makes the posted form carry is_default=1.
        activity.findViewById(R.id.goldmall_bulit_address_set_default).performClick();
        activity.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        MixMediaStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.preservesuccess), toast());
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("POST /goldmall/contact_add")
                && line.contains("receiver=Li Lei") && line.contains("contact_number=13900000000")
                && line.contains("address=1 Main Road") && line.contains("is_default=1")));
    }

    @Test
    public void editedAddressWithoutStreetIsRefused() throws Exception {
        standIn.write("goldmall/contact_update.json", "{\"id\":\"8\"}");
        // The test expects the request with an empty address to get this ErrorText answer instead
        // of the plain file's, and shows its text.
        standIn.write("goldmall/contact_update@address=.json", "{\"ErrorText\":\"Street missing\"}");
        Bundle bundle = new Bundle();
        // addressID puts the form in edit mode: the post goes to contact_update with id=8.
        bundle.putString("addressID", "8");
        bundle.putString("receiver", "Li Lei");
        bundle.putString("contact_number", "13900000000");
        bundle.putString("local_area", "Guizhou Local");
        Activity activity = HotLineActivitiesTest.open(LINK, bundle);
        // local_area from the bundle prefills the area field as soon as the form opens.
        assertEquals("Guizhou Local", ((TextView) activity.findViewById(R.id.goldmall_bulit_address_area_tv)).getText().toString());
        activity.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        MixMediaStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Street missing", toast());
        // No default click here, so is_default=0 is expected.
        assertTrue(standIn.server.log().stream().anyMatch(line -> line.startsWith("POST /goldmall/contact_update")
                && line.contains("id=8") && line.contains("is_default=0")));
    }
}
