/*
 * A full-size VideoView fills this frame, and setAdUrl points it at the ad and starts playback at
 * once. Both the completion callback and the error callback go to complete(), which calls the
 * listener only if one is set. Set the listener before playback can end, or the end goes
 * unreported.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.interfaces.DoNextListener;

/** Plays the splash ad video once; when it ends, or cannot play, the complete listener goes on. */
public class WelcomeAdVideoLayout extends FrameLayout {
    private final VideoView videoView;
    private DoNextListener completeListener;

    public WelcomeAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> complete());
        videoView.setOnErrorListener((mp, what, extra) -> {
            complete();
            // Returning true marks the error as handled. VideoView then shows no error dialog of
            // its own and does not also call the completion listener, so complete() runs once.
            return true;
        });
    }

    public void setAdUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void setCompleteListener(DoNextListener listener) {
        this.completeListener = listener;
    }

    private void complete() {
        if (completeListener != null) {
            completeListener.doNext();
        }
    }
}
