/*
 * Builds styled text for list items with Android spans: coloured ranges, inline pictures, and
 * titles prefixed by coloured marks. All spans use exclusive bounds, so text inserted later at
 * either edge stays unstyled.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Coloured parts, pictures and marks in list texts.
 */
public class SpannableStringUtil {
    /** The marks of setIdentification, in the order of its flags. */
    private static final String[] MARKS = {"置顶", "视频", "图片", "热门", "精华"};

    /** content with [start, end) in color. */
    public static SpannableString addColor(Context context, String content, int start, int end, int color) {
        SpannableString text = new SpannableString(content);
        // start and end must fall within content, with start no greater than end, or setSpan
        // throws.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** content with the drawable (bounds set by the caller) put in at index. */
    public static SpannableString addDrawable(Context context, String content, int index, Drawable drawable) {
        // A single space is inserted as the placeholder the ImageSpan covers, so the result is one
        // character longer: "ab" at index 1 becomes "a b" with the picture over the space.
        SpannableStringBuilder text = new SpannableStringBuilder(content).insert(index, " ");
        text.setSpan(new ImageSpan(drawable), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(text);
    }

    /** Shows title with a mark in the main colour before it for each flag set: top, video, picture, hot, essence. */
    public static void setIdentification(Context context, TextView view, String title, boolean isTop, boolean isVideo,
                                         boolean isPic, boolean isHot, boolean isEssence) {
        // The flags must stay in the same order as MARKS, since index i selects the mark for flag
        // i.
        boolean[] flags = {isTop, isVideo, isPic, isHot, isEssence};
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                // With isTop and isHot set and title "T", the text is MARKS[0], space, MARKS[3],
                // space, "T"; only the two marks are coloured, because each separator space is
                // appended after its span ends.
                int start = text.length();
                text.append(MARKS[i]);
                text.setSpan(new ForegroundColorSpan(Variable.MAIN_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(' ');
            }
        }
        // A null title leaves just the marks.
        text.append(title == null ? "" : title);
        view.setText(text);
    }
}
