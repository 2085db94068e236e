/*
 * Opens the style-1 anchor-show detail screen through Go2Util, passing the show id in the bundle
 * under "id".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Links of the anchor-show module (style 1).
 */
public class AnchorShow1GotoUtil {

    /** Opens the show with this id. */
    public static void goToDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1Detail", null, bundle);
    }
}
