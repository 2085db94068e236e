/*
 * Holds one shared raw list that appendData grows page by page and clearData empties, and each
 * change is followed by a redraw request. Subclasses supply getView and read items and selected
 * while drawing. Positions double as item ids, so an id is only the row's current place in the
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of rows that pages are appended to.
 */
public abstract class DataListAdapter extends BaseAdapter {
    /**
     * This is a raw list, so subclasses may store any row type or swap in their own list, as
     * ProgramBaseAdapter does. getItems returns this same list, not a copy.
     */
    protected ArrayList items = new ArrayList();
    /** Highlighted row, -1 for none. */
    protected int selected = -1;
    protected DataListView listView;

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int select) {
        selected = select;
        notifyDataSetChanged();
    }

    public void setListView(DataListView listView) {
        this.listView = listView;
    }
}
