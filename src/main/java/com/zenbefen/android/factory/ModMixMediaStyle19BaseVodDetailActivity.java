/*
 * Switches a detail screen among its request, failure, content and empty-content states, adding an
 * empty-content view to the three states the base activity already handles. showEmptyContainer
 * hides each other state view that is visible and reveals rlEmptyContent. Each of the three
 * overrides lets the base class do its own switch first and then hides rlEmptyContent. A view is
 * faded only when isNeedFadeAnim is true and its visibility actually changes.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;

public class ModMixMediaStyle19BaseVodDetailActivity extends BaseSimpleActivity {

    /**
     * Empty-state view; it is not assigned here, so it stays null unless a subclass sets it, and
     * while it is null every step that touches it is skipped.
     */
    protected RelativeLayout rlEmptyContent;

    /**
     * Only views that are currently VISIBLE are faded out, so a repeated call does not replay
     * animations; mContentLayout has no null check and must be non-null.
     */
    protected void showEmptyContainer(boolean isNeedFadeAnim, View mContentLayout) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
        }
        if (mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(mContentLayout, View.GONE);
        }
        // The empty view is shown only from GONE; if it is INVISIBLE it stays hidden.
        if (rlEmptyContent != null && rlEmptyContent.getVisibility() == View.GONE) {
            if (isNeedFadeAnim) {
                rlEmptyContent.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            }
            Util.setVisibility(rlEmptyContent, View.VISIBLE);
        }
    }

    @Override
    protected void showLoadingFailureContainer(boolean isNeedFadeAnim, View mContentLayout) {
        // The base switch runs first, then the empty view is hidden so it does not stay on screen
        // beside the failure view; the progress and content overrides below follow the same order.
        super.showLoadingFailureContainer(isNeedFadeAnim, mContentLayout);
        if (rlEmptyContent != null && rlEmptyContent.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                rlEmptyContent.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(rlEmptyContent, View.GONE);
        }
    }

    @Override
    protected void showProgressView(boolean isNeedFadeAnim, View mContentLayout) {
        super.showProgressView(isNeedFadeAnim, mContentLayout);
        if (rlEmptyContent != null && rlEmptyContent.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                rlEmptyContent.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(rlEmptyContent, View.GONE);
        }
    }

    @Override
    protected void showContentView(boolean isNeedFadeAnim, View mContentLayout) {
        super.showContentView(isNeedFadeAnim, mContentLayout);
        if (rlEmptyContent != null && rlEmptyContent.getVisibility() == View.VISIBLE) {
            if (isNeedFadeAnim) {
                rlEmptyContent.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            Util.setVisibility(rlEmptyContent, View.GONE);
        }
    }
}
