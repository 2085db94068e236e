/*
 * Two callbacks from AdPopupViewBase: open with the ad's link and the tapped view, and close.
 */
package com.zenbefen.android.factory.views.popupview.listener;

import android.view.View;

/** Taps on a popup ad: the image (open its link) or the close button. */
public interface OnAdPopupClickListener {
    void open(String outlink, View v);

    void close();
}
