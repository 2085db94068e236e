/*
 * Builds a context whose resources follow the configured language tag, and leaves the device
 * language in place when no tag is set.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's display language: the configuration's attrs/language (a language tag such as "zh" or
 * "en"); without one the device language stays.
 */
public class AppLanguageUtils {

    /** The context to attach to a screen, showing the app's language. */
    public static Context attachBaseContext(Context context) {
        String language = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/language", "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // The current configuration is copied so that the original resources stay unchanged; only
        // the locale differs in the copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        // Only resources read through the returned context show the chosen language.
        return context.createConfigurationContext(configuration);
    }
}
