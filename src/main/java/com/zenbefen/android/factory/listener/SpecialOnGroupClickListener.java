/*
 * Reports a tap on a sticky group header so the host can react to that group.
 */
package com.zenbefen.android.factory.listener;

/** A tap on a sticky group header: the list position it heads and the group's index. */
public interface SpecialOnGroupClickListener {
    void onClick(int position, int groupId);
}
