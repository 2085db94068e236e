/*
 * A single configuration path string that several templates share.
 */
package com.zenbefen.android.factory.constants;

/** Configuration paths shared by the templates. */
public class TemplateConstants {
    public static final String hiddenCommentEditIcon = "attrs/hiddenCommentEditIcon";
}
