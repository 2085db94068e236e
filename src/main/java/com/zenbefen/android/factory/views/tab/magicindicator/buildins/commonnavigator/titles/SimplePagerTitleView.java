/*
 * Pager tab title that swaps its text colour on selection callbacks: setNormalColor applies its
 * colour at once and onDeselected restores it, while setSelectedColor only stores its value until
 * onSelected applies it.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text title in the normal colour, or the selected colour while its page is chosen.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    /**
     * Stays 0, which is transparent, until setSelectedColor is called, so a selection before then
     * makes the text invisible.
     */
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Ten density-independent pixels on each side, e.g. 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
