/*
 * Holds app-wide mutable state as public static fields, which any code can read and write with no
 * locking. The values below are defaults that hold until startup code overwrites them. Strings
 * start empty rather than null, so readers can use them without a null check.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.graphics.Color;

/**
 * Values shared by the whole app: the screen size, the signed-in user, the configuration's defaults and
 * the state the start sets. BaseApplication and MainTabActivity fill them in.
 */
public class Variable {
    /**
     * Screen width and height; 720 and 1280 hold until the real size is stored.
     */
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static int DEFAULT_COUNT = 20;
    /**
     * Accent colour, read for example by ListViewLayout for its refresh spinner; it stays red
     * until configured.
     */
    public static int MAIN_COLOR = Color.RED;
    public static int CURRENT_MAIN_TAB_INDEX = 0;

    public static String PACKAGE_NAME = "";
    public static String APP_NAME = "";
    public static String ANDROID_ID = "";
    public static String NET_IP = "";
    public static String CUSTOMER_ID = "";
    public static String CHILD_CUSTOMER_ID = "";

    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_XY_USER_TOKEN = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_AVATAR = "";
    public static boolean USE_XY_MEMBER = false;

    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String URLPRIVACY = "";
    public static String webviewDefaultAgent = "";
    /**
     * Default labels of the subscribe button before and after subscribing.
     */
    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";

    public static String LNG = "";
    public static String LAT = "";
    public static String LOCATION_CITY_NAME = "";

    /**
     * While this is false, ThemeUtil.setTextFont leaves text fonts alone.
     */
    public static boolean HAS_NEW_FONT = false;
    public static boolean STATUSBAR_ALLOCHROMASIA = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean IS_FIRST_INSTAL = false;
    public static boolean isClickTuiSong = false;
    public static boolean APP_AUTO_KILL = false;

    public static long Mix12SubscribeRefreshTime = 0;
    public static int videoPlayEffectiveTime = 30;

    /**
     * Fixed request code for a media projection request. CAPTUREINTENT and CAPTURERESULT start as
     * null and 0 until a result is stored in them.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 1001;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
