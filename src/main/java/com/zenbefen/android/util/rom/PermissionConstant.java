/*
 * Maps a permission request code to one of two string resources for the explanation shown to the
 * user.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;

import com.android.app.zunyi.R;

public class PermissionConstant {

    /** The reason shown when asking again: request code 7 is storage, others get a general text. */
    public static String getPermissionText(Context context, int requestCode) {
        return context.getString(requestCode == 7 ? R.string.utils_permission_storage : R.string.utils_permission_default);
    }
}
