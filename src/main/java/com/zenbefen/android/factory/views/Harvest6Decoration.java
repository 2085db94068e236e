/*
 * Spaces the items of a RecyclerView grid evenly by giving each one an equal inset on all four
 * sides.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing of a grid: half the space around every item, so items are space apart.
 */
public class Harvest6Decoration extends RecyclerView.ItemDecoration {
    private final int space;

    public Harvest6Decoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer halving: space 12 gives 6 per side and 12 between neighbours; space 7 gives 3
        // per side and 6 between. Outer items sit only half the space from the edge.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
