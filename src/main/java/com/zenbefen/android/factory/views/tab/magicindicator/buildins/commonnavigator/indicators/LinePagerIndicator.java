/*
 * Stores the last scroll position and offset. Each draw interpolates the line's edges between the
 * title at that position and the one after it, so the line slides as the page moves.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A line at the bottom under the current title: as wide as the title (MODE_MATCH_EDGE) or of a
 * set width centred under it (MODE_EXACTLY). While paging it slides towards the next title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titles;
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private int position;
    /**
     * Fraction from 0 to 1 towards the next title, set by onPageScrolled.
     */
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Default thickness of 3 dp in pixels, for example 9 px at density 3.
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    /**
     * Clamps the index, so at the last title the next edges equal the current ones and the line
     * does not slide past it.
     */
    private float[] edges(int index) {
        View title = titles.get(Math.min(index, titles.size() - 1));
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_EXACTLY) {
            // Centres a lineWidth line under the title: left 100, right 200 and width 40 give 130
            // to 170.
            left = (left + right - lineWidth) / 2;
            right = left + lineWidth;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        float[] current = edges(position);
        float[] next = edges(position + 1);
        // Linear blend: current left 100, next left 200 and offset 0.25 give 125.
        float left = current[0] + (next[0] - current[0]) * offset;
        float right = current[1] + (next[1] - current[1]) * offset;
        // Drawn as a band lineHeight tall along the bottom edge of this view.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
