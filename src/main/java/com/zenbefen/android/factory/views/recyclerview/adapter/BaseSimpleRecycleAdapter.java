/*
 * Lets one adapter hold rows of mixed types by fixing the row type to Object; subclasses bind each
 * row by checking and casting it.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

/**
 * BaseSimpleSmartRecyclerAdapter whose rows are of any type; subclasses cast them.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends BaseSimpleSmartRecyclerAdapter<Object, VH> {

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the same list object under a raw type, so callers can assign it to a typed list
     * without a cast.
     */
    @Override
    public ArrayList getItems() {
        return items;
    }
}
