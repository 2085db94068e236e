/*
 * Checks that a storage permission request first shows an explanation dialog naming its purpose
 * and the privacy policy. confirm must be called only after the commit button is pressed. A second
 * request for the same group must skip the dialog and confirm at once.
 */
package com.zenbefen.android.factory.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionBaseUtilTest {
    /**
     * Counts confirm calls across both requests. It is a field so that the anonymous callback can
     * change it.
     */
    private int confirmed;

    @Test
    public void theExplanationShowsOncePerVersionBeforeAStorageRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionBaseUtil.PermissionCallbck callback = new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void confirm() {
                confirmed++;
            }

            @Override
            public void cancle() {
            }
        };

        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getStoragePermission(), callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.privacy_content)).getText().toString();
        assertTrue(text, text.startsWith("为保存和分享图片，需要使用存储权限。") && text.contains("《隐私政策》"));
        // Nothing is confirmed while the explanation is open.
        assertEquals(0, confirmed);

        dialog.findViewById(R.id.privacy_txt_commit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed);

        // the same group again in this version: no dialog, straight on
        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getStoragePermission(), callback);
        assertEquals(2, confirmed);
        // getShownDialogs still holds only the first dialog, so the second request showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
