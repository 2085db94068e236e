/*
 * Prefixes html with a CSS rule that caps images and tables at the page width and lets their
 * height scale to match.
 */
package com.zenbefen.android.factory.util.ui;

/** Fits html shown in a WebView to the view's width. */
public class WebViewUtil {

    /** The html with a style that keeps images and tables within the width; adds no viewport tag. */
    public static String autoAdaptWithoutViewport(String html) {
        return "<style>img,table{max-width:100% !important;height:auto !important;}</style>" + html;
    }
}
