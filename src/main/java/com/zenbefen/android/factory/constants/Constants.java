/*
 * Fixed string keys that several screens share. Whoever writes a value and whoever reads it must
 * use the identical constant.
 */
package com.zenbefen.android.factory.constants;

/** Keys of arguments and preferences that several screens share. */
public class Constants {
    public static final String MENU_HEIGHT = "menu_height";
    public static final String H5_FROM_PAGE_FLAG = "h5_from_page_flag";
    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";
    public static final String VERSION_NAME = "version_name";
}
