/*
 * Abstract LinearLayout base for the bottom bar of a detail screen. The three constructors only
 * pass through to LinearLayout. The hooks initView, setListeners and initPhotoView do nothing
 * here, so a subclass overrides only the ones it needs. The abstract methods are what every bar
 * must provide: day or night style, the callback listener, comment and like counts, and the favour
 * and like icons.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/** The bottom bar of a detail screen: comment, comment list, like, favour and share, told to the listener. */
public abstract class NewsDetailBottomBaseView extends LinearLayout {
    /**
     * Protected and never assigned in this class; subclasses store it and call it.
     */
    protected MixBottomLayoutListener listener;

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Finds the bar's views in its layout. */
    protected void initView(View view) {
    }

    /** Sets the click listeners of the bar's views. */
    public void setListeners() {
    }

    /** The dark look of a photo story. */
    public void initPhotoView() {
    }

    /** Night (true) or day look. */
    public abstract void setStyle(boolean isNight);

    public abstract void changeStyle(boolean isChange);

    public abstract void setCallBackListener(MixBottomLayoutListener listener);

    public abstract void setCommentNum(String num);

    public abstract void setLikeNum(String num, boolean hasLike);

    /**
     * Returned as ImageViews so callers can change the icons directly.
     */
    public abstract ImageView getFavor();

    public abstract ImageView getLike();
}
