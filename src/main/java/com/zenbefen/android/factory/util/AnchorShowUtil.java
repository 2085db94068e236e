/*
 * Small view helpers for the anchor-show screens: one fills in a status badge and one builds a
 * fade-in animation.
 */
package com.zenbefen.android.factory.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * View helpers of the anchor-show screens.
 */
public class AnchorShowUtil {

    /** Shows a show's status badge: the badge view, the status sign drawable and text. */
    public static void setItemStatus(View statusView, View statusSign, TextView statusText, String text, int signRes) {
        Util.setVisibility(statusView, View.VISIBLE);
        // signRes is set as the view's background, so the drawable is stretched to the view's
        // size.
        statusSign.setBackgroundResource(signRes);
        Util.setTextView(statusText, text);
    }

    /** A fade-in over duration milliseconds. */
    public static Animation getShowAlphaAnimation(long duration) {
        // Fades from fully transparent to fully opaque; the animation is only built here and is
        // not started.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }
}
