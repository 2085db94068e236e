/*
 * Lets the date strip of a programme list report which date was tapped.
 */
package com.zenbefen.android.factory.interfaces;

/** A tap on a date of the programme list; position is the date's index. */
public interface OnProgramDateClickListener {
    void onProgramDateClick(int position);
}
