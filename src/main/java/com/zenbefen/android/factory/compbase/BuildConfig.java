package com.zenbefen.android.factory.compbase;

/** Build settings of the base component: DEBUG_MODE skips the launch consent dialog (off in this build). */
public final class BuildConfig {
    public static final boolean DEBUG_MODE = false;
}
