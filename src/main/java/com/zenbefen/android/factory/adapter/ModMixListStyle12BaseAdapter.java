package com.zenbefen.android.factory.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the mixed list's (style 12) horizontal card rows.
 */
public abstract class ModMixListStyle12BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
