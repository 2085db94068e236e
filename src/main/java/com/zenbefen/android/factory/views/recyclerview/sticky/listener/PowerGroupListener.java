/*
 * Implemented by the list's owner and asked position by position for a group name and a header
 * view.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/** The group of a list position for sticky headers: its name (null: no group) and header view. */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
