/*
 * Wraps one row's view and offers id-based setters for text, colour, size, images, visibility and
 * clicks. Every setter goes through retrieveView, so each id is searched for in the row's tree
 * only once and then read from the cache.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * ViewHolder that finds and keeps the views of its row by id.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views by id. It lives as long as the holder, and RecyclerView reuses the
     * holder for other rows, so the same child views are set again on each bind.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast to T is unchecked: the caller picks the type by assignment, and a wrong choice
     * fails at the caller's assignment with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setTextView(int viewId, CharSequence text) {
        TextView textView = retrieveView(viewId);
        textView.setText(text);
    }

    public void setTextView(int viewId, CharSequence text, int color) {
        setTextView(viewId, text);
        setTexColor(viewId, color);
    }

    public void setTexColor(int viewId, int color) {
        ((TextView) retrieveView(viewId)).setTextColor(color);
    }

    /** Size in sp. */
    public void setTextSize(int viewId, int size) {
        ((TextView) retrieveView(viewId)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Hands loading to ImageLoaderUtil with the row's context and the requested width and height.
     */
    public void setImageView(int viewId, String url, int width, int height) {
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) retrieveView(viewId), width, height);
    }

    /**
     * Same as above, plus defaultRes, which ImageLoaderUtil takes before width and height.
     */
    public void setImageView(int viewId, String url, int width, int height, int defaultRes) {
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) retrieveView(viewId), defaultRes, width, height);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) retrieveView(viewId)).setImageResource(resId);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the hidden view takes no room in the row's
     * layout.
     */
    public void setVisibility(int viewId, boolean visible) {
        retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
    }
}
