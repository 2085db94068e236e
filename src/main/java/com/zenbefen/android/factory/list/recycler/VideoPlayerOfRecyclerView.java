/*
 * Floats one shared player over a list in a separate container. Call order: initVideoView creates
 * the player, setParams gives the container, setPlayInfo sets the item, and
 * startMoveFloatContainer places the player over a row and plays. After that, list scrolls and
 * header pulls arrive through moveBy, which shifts the player's translation and destroys it once
 * it is fully outside the container. Rotation saves and restores the portrait offset, and the
 * lifecycle methods forward to the player.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.Map;

/**
 * A video played over a list row: the player lies in a container over the list at the row's
 * picture, moves with the list's scrolling (and the refresh header's pull) and is destroyed once
 * the row leaves the list; in landscape it fills the container.
 */
public class VideoPlayerOfRecyclerView {
    /** The list's scrolling, for the player to follow. */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Created once in initVideoView and reused for every row; setPlayInfo and
     * onConfigurationChanged use it without a null check, so initVideoView must run first.
     */
    private VideoPlayerBase videoPlayer;
    private ViewGroup container;
    private ListVideoBean playInfo;
    private Map<String, String> moduleData;
    /**
     * The player's size on the list, in pixels; it is also passed to the player as its layout
     * ratio and display width.
     */
    private int width, height;
    /**
     * The refresh header's last offset, kept so each header move can be turned into a step.
     */
    private int headerOffset;
    /**
     * The portrait translation saved on the first landscape change, restored on return to
     * portrait.
     */
    private float portraitX, portraitY;
    private boolean landscaped;

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.moduleData = module_data;
        this.width = width;
        this.height = height;
        videoPlayer = VideoPlayer.createVideoPlayer(context);
    }

    public void setParams(ViewGroup videoContainer, LinearLayoutManager manager) {
        this.container = videoContainer;
    }

    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playInfo = bean;
        // Both ratio values and the display width come from the sizes given to initVideoView.
        videoPlayer.setVideoLayoutBaseData(sign, moduleData, width, height, width);
    }

    /** Puts the player over view (the row's picture) and plays. */
    public void startMoveFloatContainer(View view, boolean play) {
        if (videoPlayer == null || container == null) {
            return;
        }
        int[] at = new int[2];
        int[] base = new int[2];
        // The translation is the row's screen position minus the container's: a row at y 600 over
        // a container at y 200 gives translationY 400.
        view.getLocationOnScreen(at);
        container.getLocationOnScreen(base);
        // The player is removed before it is added, so it is attached once at the row's size even
        // when it was already in the container.
        container.removeView(videoPlayer);
        container.addView(videoPlayer, new FrameLayout.LayoutParams(width, height));
        videoPlayer.setTranslationX(at[0] - base[0]);
        videoPlayer.setTranslationY(at[1] - base[1]);
        container.setVisibility(View.VISIBLE);
        // Without play, or before setPlayInfo, the player is only placed and no URL is set.
        if (play && playInfo != null) {
            videoPlayer.setVideoUrl(playInfo.getUrl());
        }
    }

    private void moveBy(int dy) {
        // A full-screen player does not follow the list, and a player that was removed (getParent
        // null) ignores later scrolls.
        if (videoPlayer == null || videoPlayer.getParent() == null || videoPlayer.isFull()) {
            return;
        }
        float y = videoPlayer.getTranslationY() - dy;
        videoPlayer.setTranslationY(y);
        // With height 200 and translationY 50, a scroll of dy 260 gives y −210, and −210 + 200 ≤
        // 0, so the player is destroyed once it has left the top; y at or past the container's
        // height means it has left the bottom.
        if (y + height <= 0 || y >= container.getHeight()) {
            onDestroy();
        }
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                moveBy(dy);
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                // The header's offset change is turned into a scroll step: pulling from 0 to 40
                // gives moveBy(−40), so the player moves down 40 with the list.
                moveBy(headerOffset - offsetY);
                headerOffset = offsetY;
            }
        };
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    public void onStop() {
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
    }

    /** Stops the player and takes it off the list. */
    public void onDestroy() {
        if (videoPlayer != null) {
            // The field keeps the destroyed player; because its parent is now null, moveBy ignores
            // further scrolls.
            videoPlayer.onDestroy();
            if (container != null) {
                container.removeView(videoPlayer);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The portrait offset is saved only on the first landscape change, so repeated
            // landscape changes do not overwrite it with the zero offset set below.
            if (!landscaped) {
                portraitX = videoPlayer.getTranslationX();
                portraitY = videoPlayer.getTranslationY();
                landscaped = true;
            }
            videoPlayer.setTranslationY(0);
            videoPlayer.setTranslationX(0);
            videoPlayer.onOrientationLandscape();
        } else {
            videoPlayer.onOrientationPortrait();
            // The list size is set again on return to portrait, then the saved offset is restored
            // if a landscape change came before.
            videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            if (landscaped) {
                videoPlayer.setTranslationX(portraitX);
                videoPlayer.setTranslationY(portraitY);
                landscaped = false;
            }
        }
    }
}
