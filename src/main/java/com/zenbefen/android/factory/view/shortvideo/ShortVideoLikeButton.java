/*
 * Shows one of two drawables according to the liked flag. The flag and the image change only
 * together, in setLiked, so they stay in step.
 */
package com.zenbefen.android.factory.view.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.app.zunyi.R;

/**
 * Like button of a short video. A tap only asks the listener (liked when not liked, else unLiked); the
 * shown state changes when the owner confirms it through setLiked or updateState.
 */
public class ShortVideoLikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener onLikeListener;

    public ShortVideoLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It starts unliked, so the image matches the flag before any setLiked call.
        setLiked(false);
        setOnClickListener(v -> {
            // Without a listener, a tap does nothing.
            if (onLikeListener == null) {
                return;
            }
            if (liked) {
                onLikeListener.unLiked(this);
            } else {
                onLikeListener.liked(this);
            }
        });
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.vertical_video_like_on : R.drawable.vertical_video_like_nor);
    }

    /** The state after a like or unlike took effect. */
    public void updateState(boolean liked) {
        // Same effect as setLiked.
        setLiked(liked);
    }
}
