/*
 * WebView with JavaScript turned on at construction. The one-argument constructor passes a null
 * attribute set to the other, so both share one path.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of a detail page's body (JavaScript on). */
public class SimpleBridgeWebView extends WebView {
    public SimpleBridgeWebView(Context context) {
        this(context, null);
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
