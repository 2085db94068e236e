/*
 * Draws group headers over a RecyclerView. getItemOffsets reserves groupHeight pixels above each
 * group's first row, and onDrawOver paints a header view in that gap plus a pinned header at the
 * top. Group membership comes from comparing the PowerGroupListener's group names of neighbouring
 * positions; positions below headerCount belong to no group. Each draw records its rectangle in
 * drawn, and a touch listener added once per RecyclerView tests an ACTION_UP point against those
 * rectangles to report the tapped header. Instances come only from the Builder.
 */
package com.zenbefen.android.factory.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listener.SpecialOnGroupClickListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers of a list: a header view above the first row of each group (the group name of a
 * position changes), and the current group's header stuck to the top, pushed up by the next one.
 * Header rows (headerCount) have no group; a tap on a header tells the click listener.
 */
public class SpecialStickyDecoration extends RecyclerView.ItemDecoration {
    private PowerGroupListener groupListener;
    /**
     * When true, header views are kept per position in viewCache and reused. Entries are never
     * removed here, so a view is not rebuilt when its group changes.
     */
    private boolean cacheEnable;
    private int headerCount;
    /**
     * Header height in pixels; it is also the space reserved above each group's first row.
     */
    private int groupHeight;
    private int groupBackground;
    private SpecialOnGroupClickListener clickListener;
    private final SparseArray<View> viewCache = new SparseArray<>();
    /** Where each drawn header lies: its rectangle to the position it heads. */
    private final Map<Rect, Integer> drawn = new HashMap<>();
    /**
     * The RecyclerView the tap listener was last added to, so listenTaps adds one only once per
     * view.
     */
    private RecyclerView attached;

    private SpecialStickyDecoration() {
    }

    private String name(int position) {
        // Positions below headerCount return null, which every caller treats as "no group".
        return position < headerCount ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = name(position);
        // A position is first in its group when it is position 0 or its name differs from the row
        // before. For example, names A,A,B give true, false, true. A header row above has name
        // null, which never equals a name, so the first grouped row counts as first.
        return name != null && (position == 0 || !name.equals(name(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION gets no offset, and neither do rows inside a group.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The tap listener is added here because the decoration only meets its RecyclerView while
        // drawing.
        listenTaps(parent);
        // Rectangles from the previous frame are dropped, so taps match only what is drawn now.
        drawn.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : name(position);
            if (name == null) {
                continue;
            }
            if (i == 0) {
                // The top row's group header sticks to the top; the last row of a group pushes it up.
                int bottom = Math.max(groupHeight, child.getTop());
                // When the next position starts another group, the bottom is capped at this row's
                // bottom, so the header slides up as the row leaves. For example, groupHeight 40
                // and row bottom 25 give bottom 25 and top -15. The next position is only compared
                // when it exists.
                if (position + 1 < state.getItemCount() && !name.equals(name(position + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                draw(c, position, left, bottom - groupHeight, right, bottom);
            } else if (isFirstInGroup(position)) {
                // Other rows draw their header in the gap that getItemOffsets left above them.
                draw(c, position, left, child.getTop() - groupHeight, right, child.getTop());
            }
        }
    }

    private void draw(Canvas c, int position, int left, int top, int right, int bottom) {
        // Without the cache, the listener is asked for a new view on every frame.
        View view = cacheEnable ? viewCache.get(position) : null;
        if (view == null) {
            view = groupListener.getGroupView(position);
            // The background is set only when a view is fetched, so cached views keep the colour
            // they had when created.
            view.setBackgroundColor(groupBackground);
            if (cacheEnable) {
                viewCache.put(position, view);
            }
        }
        // Measured and laid out at the header's width and groupHeight on every draw, because the
        // view is drawn straight onto the canvas rather than through the view tree.
        view.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, right - left, groupHeight);
        c.save();
        // The view is laid out at the origin, so the canvas is shifted to (left, top). save and
        // restore keep that shift from affecting later drawing.
        c.translate(left, top);
        view.draw(c);
        c.restore();
        // This record is what taps are tested against until the next frame clears it.
        drawn.put(new Rect(left, top, right, bottom), position);
    }

    private void listenTaps(RecyclerView parent) {
        // No touch listener is added when clickListener is null. A different RecyclerView replaces
        // attached and gets its own listener.
        if (attached == parent || clickListener == null) {
            return;
        }
        attached = parent;
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only ACTION_UP is checked, so the down and move events of a gesture still reach
                // the list.
                if (e.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                for (Map.Entry<Rect, Integer> entry : drawn.entrySet()) {
                    if (entry.getKey().contains((int) e.getX(), (int) e.getY())) {
                        clickListener.onClick(entry.getValue(), groupId(entry.getValue()));
                        // Returning true intercepts the gesture, so it goes to this listener
                        // instead of the list's children.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The index of the group that position belongs to. */
    private int groupId(int position) {
        // Counts group starts from headerCount up to position, so the first group is 0. For
        // example, names A,A,B,B at positions 0 to 3 with no header give 1 for position 2. A
        // position below headerCount gives -1, and the cost grows with position.
        int id = -1;
        for (int i = headerCount; i <= position; i++) {
            if (isFirstInGroup(i)) {
                id++;
            }
        }
        return id;
    }

    public static class Builder {
        private final SpecialStickyDecoration decoration = new SpecialStickyDecoration();

        /**
         * The listener is used without a null check by name and draw, so it must be given here.
         */
        public static Builder init(PowerGroupListener listener) {
            Builder builder = new Builder();
            builder.decoration.groupListener = listener;
            return builder;
        }

        /** Keeps each header view once made. */
        public Builder setCacheEnable(boolean enable) {
            decoration.cacheEnable = enable;
            return this;
        }

        /** Rows at the top (list headers) that belong to no group. */
        public Builder setHeaderCount(int count) {
            decoration.headerCount = count;
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.groupBackground = color;
            return this;
        }

        public Builder setOnClickListener(SpecialOnGroupClickListener listener) {
            decoration.clickListener = listener;
            return this;
        }

        /**
         * Returns the same instance on every call, so building twice gives one shared decoration.
         */
        public SpecialStickyDecoration build() {
            return decoration;
        }
    }
}
