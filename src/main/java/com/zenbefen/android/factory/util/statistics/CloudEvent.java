/*
 * The constant names are the lower-case words click and duration.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * Operation types of a cloud content report (its op_type).
 */
public enum CloudEvent {
    click, duration
}
