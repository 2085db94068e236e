/*
 * Callback that receives the position of the chosen page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told which page (tab) was chosen.
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
