/*
 * SeekBar that can ignore touches while its progress can still be changed from code.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar whose dragging can be switched off; it then only shows progress.
 */
public class NoDragSeekBar extends SeekBar {
    /**
     * Starts enabled, so the bar behaves as a plain SeekBar until setDragEnable(false) is called.
     */
    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the thumb stays where it is and the
        // event goes on to the parent.
        return dragEnable && super.onTouchEvent(event);
    }
}
