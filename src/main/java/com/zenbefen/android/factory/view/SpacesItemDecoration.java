/*
 * Gives every item of a RecyclerView the same inset, half the space on each side, so neighbouring
 * items end up space pixels apart.
 */
package com.zenbefen.android.factory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space (px) on every side of each item of a list or grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Halving uses integer division. Space 10 gives 5 per side and 10 between items; space 9
        // gives 4 per side and 8 between. Items at the edges get only the half space from the
        // border.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
