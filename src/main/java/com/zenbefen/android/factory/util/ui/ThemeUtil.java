/*
 * Sets images, backgrounds and fonts on views, and builds state-dependent drawables from resources
 * or colours. Drawables looked up by id or name load through the application context from
 * ContextUtils, so they need no caller context. The background setters build their rounded fills
 * and outlines with the private shape helper. Most setters do nothing when the view is null.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.variable.Variable;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/** Images, shapes and fonts of the app's look. */
public class ThemeUtil {

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * The context is not used; this behaves exactly like the two-argument form.
     */
    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(context, resId));
        }
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ContextUtils.getApplicationContext(), resId);
    }

    /** The drawable of that resource name, or null when the app has none. */
    public static Drawable getDrawable(String name) {
        Context context = ContextUtils.getApplicationContext();
        // getIdentifier returns 0 when the app's package has no drawable of that name, and that
        // case maps to null.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /** The selected (or, when selected is false, pressed) image over the normal one. */
    public static StateListDrawable getButtonSelector(int resSelected, int resNormal, boolean selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{selected ? android.R.attr.state_selected : android.R.attr.state_pressed}, getDrawable(resSelected));
        // StateListDrawable uses the first entry whose states match. The empty state set matches
        // any state, so it must come after the selected or pressed entry, or that entry would
        // never be chosen.
        drawable.addState(new int[]{}, getDrawable(resNormal));
        return drawable;
    }

    /** A rounded fill of the colour that darkens while pressed. */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        // Each colour channel is scaled to four fifths with integer division and alpha is kept:
        // red 255 becomes 204, and 100 becomes 80.
        int pressed = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius, 0));
        drawable.addState(new int[]{}, shape(color, radius, 0));
        view.setBackground(drawable);
    }

    /** A rounded fill of the colour, the same when pressed. */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(shape(color, radius, 0));
        }
    }

    /** A rounded 1dp outline of the colour on no fill. */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            // The stroke is one dp cut to whole pixels, with 1 as the least: density 2.75 gives 2
            // px, and density 0.75 gives 0, which is raised to 1.
            view.setBackground(shape(color, radius, Math.max(1, (int) view.getResources().getDisplayMetrics().density)));
        }
    }

    /** Gives the text the app's own font when it ships one (Variable.HAS_NEW_FONT, Calligraphy's font path). */
    public static void setTextFont(Context context, TextView view) {
        // The font path is read only when HAS_NEW_FONT is set.
        if (view == null || !Variable.HAS_NEW_FONT) {
            return;
        }
        String path = CalligraphyConfig.get().getFontPath();
        if (path != null) {
            view.setTypeface(TypefaceUtils.load(context.getAssets(), path));
        }
    }

    private static GradientDrawable shape(int color, int radius, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // With a stroke, the colour goes to the outline only and no fill is set, so the inside
        // stays transparent. With stroke 0, the colour fills the shape.
        if (stroke > 0) {
            drawable.setStroke(stroke, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }
}
