/*
 * Two tap callbacks named like setters: one passes only the tapped bean, the other also its
 * position in the list.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * A tap on an item of a list, with or without its position.
 */
public interface OnItemClickListener {
    void setOnItemClickListener(Object bean);

    void setOnItemClickListener(int position, Object bean);
}
