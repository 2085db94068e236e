/*
 * Keeps two position systems apart. RecyclerView sees adapter positions that count the header,
 * while subclasses, getItemData and appendDataWithIndex use item positions without it. The
 * overridden RecyclerView methods shift every position by headerCount() before handing it to the
 * three-argument hooks, and the header is never passed to them for binding. Every data change ends
 * in notifyDataSetChanged, so the whole list is redrawn.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of rows that pages are appended to, with an optional header
 * view at position 0. Subclasses see item positions without the header.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The header type starts at the lowest int, so it stays clear of item types such as the
     * default 0.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    protected Context mContext;
    /**
     * Backing rows. getItems hands out this same list, so changes made through it are not shown
     * until a notify call.
     */
    protected ArrayList<T> items = new ArrayList<>();
    private View headerView;
    private int headerViewType = TYPE_HEADER;

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        mContext = context;
    }

    /** Holder for a view made outside the adapter (the header). */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * A different view bumps headerViewType, for example from Integer.MIN_VALUE to MIN_VALUE + 1.
     * RecyclerView then cannot reuse a cached holder that wraps the old view and creates a new
     * one.
     */
    public void setHeaderView(View headerView) {
        if (this.headerView != headerView) {
            headerViewType++;
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * When there is a header, adapter position 0 is the header; position 3 asks the subclass for
     * item 2.
     */
    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? headerViewType : getAdapterItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            // A view can have only one parent, so the header is taken out of its previous parent
            // before a new holder wraps it.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The header row gets no bind call; it shows whatever its view already holds.
        if (position >= headerCount()) {
            onBindViewHolder(holder, position - headerCount(), true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // In a grid the header takes a whole row.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The lookup already in place is kept and asked, with the adapter position, for every
            // non-header position. Only a layout manager set before the adapter is attached gets
            // this wrapper.
            final GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < headerCount() ? manager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    /** The adapter position of the first item (after the header). */
    public int getStart() {
        return headerCount();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItemData(int position) {
        return items.get(position);
    }

    public void appendData(ArrayList<? extends T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendDataWithIndex(ArrayList<? extends T> list, int index) {
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
