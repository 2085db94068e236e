/*
 * Supplies ad_popup_layout to the base class, which does all the wiring.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;

import com.android.app.zunyi.R;

/** The classic popup ad: the image with a close button below it. */
public class AdPopupViewClasscis extends AdPopupViewBase {

    public AdPopupViewClasscis(Context context) {
        super(context, R.layout.ad_popup_layout);
    }
}
