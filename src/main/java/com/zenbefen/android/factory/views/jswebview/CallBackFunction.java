/*
 * Single-method callback carrying a string answer to the page's script.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * Hands an answer back to the web page's JavaScript.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
