/*
 * Static helpers for the floating player. saveMusic2DBTask writes the audio's title, image, live
 * flag and list size to shared preferences under float_music_* keys, and FloatWindowService reads
 * the title when it is created. The close methods either remove the floating view alone or also
 * stop the service.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

/**
 * The floating mini player: what it shows (the last audio saved here) and closing it.
 */
public class FloatViewUtil {
    /** Whether the playing channel is audio. */
    public static boolean ISAUDIO = false;
    /** Whether the configuration allows the quick entry (attrs/canShowQuickEntry). */
    public static boolean OPENSHOWQUICKENTRY = false;

    /** Removes the floating view; the service keeps running. */
    public static void closeFloatView(Context context) {
        // The context is not used; only the view of the running service instance is removed.
        FloatWindowService.removeFloatView();
    }

    public static void closeFloatViewAndSerivce(Context context) {
        closeFloatView(context);
        // The view goes first, then the service. Its onDestroy removes the view again, which the
        // null check there turns into a no-op.
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    /**
     * Keeps the audio last played (title, picture, live or not, how many items its list holds)
     * for the floating player.
     */
    public static void saveMusic2DBTask(Context context, VodBean program, List list, String img, boolean isLive) {
        // A null program stores nothing, so the values saved earlier stay.
        if (program == null) {
            return;
        }
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
        prefs.put("float_music_title", program.getTitle() == null ? "" : program.getTitle());
        // Image precedence: the img argument, then the program's index picture, then an empty
        // string.
        prefs.put("float_music_img", img != null ? img : program.getIndexpic() == null ? "" : program.getIndexpic());
        prefs.put("float_music_live", isLive);
        prefs.put("float_music_count", list == null ? 0 : list.size());
    }
}
