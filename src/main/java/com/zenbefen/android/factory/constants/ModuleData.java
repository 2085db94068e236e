/*
 * Reads app-wide appearance values from ConfigureUtils.config_map. Per-module values use a
 * two-level fallback: the module's own setting, then the app-wide setting, then the caller's
 * default.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** Colours and sizes of the configuration that many modules share. */
public class ModuleData {

    /** The app's colour scheme. */
    public static int getMainColor() {
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B");
    }

    /** The bottom menu's height in dp. */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
    }

    /** The module's list background, else the app's, else defaultColor. */
    public static int getListBgColor(Map<String, String> moduleData, String defaultColor) {
        // The inner lookup runs first and yields a string, either the app-wide value or
        // defaultColor, which then serves as the module lookup's fallback. For example, no module
        // value and an app value "#f5f5f5" return "#f5f5f5" as an int colour.
        return ConfigureUtils.getMultiColor(moduleData, "attrs/listBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/listBackground", defaultColor));
    }

    /** The module's button colour, else the app's colour scheme, else defaultColor. */
    public static int getButtonBgColor(Map<String, String> moduleData, String defaultColor) {
        // The fallback is the app-wide colour scheme, not an app-wide button colour. Buttons
        // therefore follow the main colour unless the module overrides it.
        return ConfigureUtils.getMultiColor(moduleData, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", defaultColor));
    }
}
