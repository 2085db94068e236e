/*
 * Tints a SeekBar's played track, thumb and remaining track, with one shortcut that takes the
 * played colour from the app configuration.
 */
package com.zenbefen.android.factory.player.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.SeekBar;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Looks of the players' seek bars.
 */
public class VideoPlayerUtil {

    /** Played part and thumb in the app's colour scheme, the rest light grey. */
    public static void setSeekBarBg(SeekBar seekBar) {
        setSeekBarColor(seekBar, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"), Color.parseColor("#d8d8d8"));
    }

    public static void setSeekBarColor(SeekBar seekBar, int playedColor, int notPlayColor) {
        // A null bar is ignored, so callers may pass a view that was not found.
        if (seekBar == null) {
            return;
        }
        seekBar.setProgressTintList(ColorStateList.valueOf(playedColor));
        // Thumb and played track share one colour so they read as one part.
        seekBar.setThumbTintList(ColorStateList.valueOf(playedColor));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(notPlayColor));
    }
}
