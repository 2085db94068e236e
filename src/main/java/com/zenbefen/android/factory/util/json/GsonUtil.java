/*
 * One shared default Gson, also handed to Retrofit by HgServiceFactory.
 */
package com.zenbefen.android.factory.util.json;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public class GsonUtil {
    public static final Gson instance = new Gson();
}
