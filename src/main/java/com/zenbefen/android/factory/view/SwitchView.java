/*
 * Draws a pill-shaped toggle and flips its state on each click. setOpened sets the state from code
 * and redraws. The track and the thumb scale with the view's height.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap turns it over; on shows the thumb right on a green track.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that taps reach performClick even without a listener.
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        // The state flips before super runs, so an OnClickListener already sees the new state.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 by 40 view, r is 20. The thumb has radius 18, and its centre sits at x 20 when
        // off or x 80 when on.
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(opened ? 0xff4cd964 : 0xffcccccc);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
