package com.zenbefen.android.factory.constants;

/** The kind of main screen the app is built with. */
public enum MainUI {
    /** A bottom tab bar of modules (MainTabActivity). */
    tabbed
}
