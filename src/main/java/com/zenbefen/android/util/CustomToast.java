/*
 * Every overload ends in the five-argument showToast, which builds a rounded TextView by hand and
 * shows it as a custom toast view. The type selects only the background colour, and the duration
 * is reduced to Android's two toast lengths.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages. The type picks the backing colour: 100 a notice, 101 a failure, 102 a success;
 * anything else (0) the plain dark toast.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, 0);
    }

    /**
     * These resource-id overloads read the string before the null check in the last overload, so
     * they need a non-null context.
     */
    public static void showToast(Context context, int resId, int type) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int duration, int type) {
        showToast(context, context.getString(resId), duration, type);
    }

    public static void showToast(Context context, String msg, int duration, int type) {
        if (context == null || msg == null) {
            return;
        }
        // Building the view and the toast from the application context keeps them from referencing
        // the passed Context, such as an Activity.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        TextView text = new TextView(app);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12 dp vertically and twice that horizontally, e.g. 24 and 48 px at density 2.
        int pad = (int) (12 * density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        bg.setColor(type == 101 ? 0xE6D9363E : type == 102 ? 0xE62E9E5B : type == 100 ? 0xE64A5A70 : 0xE6333333);
        text.setBackground(bg);
        Toast toast = new Toast(app);
        toast.setView(text);
        // Any duration other than LENGTH_LONG, including a millisecond count such as 3000, becomes
        // LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
