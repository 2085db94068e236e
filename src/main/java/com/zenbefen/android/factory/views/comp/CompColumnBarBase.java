/*
 * Builds a scrollable tab strip. A HorizontalScrollView holds a content FrameLayout, which holds
 * the row of items and the cursor view, and a one-pixel divider sits at the bottom of the outer
 * frame. The fluent setters only store options, so they must come before showColunmBar, which
 * rebuilds every item and the cursor from them. updatePosition marks the selection, places the
 * cursor and centres the item. setCurrentIndex adds the listener call on top of that, and move
 * lets a pager slide the cursor between two items.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * Column (tab) bar: one item per TabData in a horizontal strip, a cursor line under the chosen
 * item and a divider line at the bottom. Tapping an item chooses it and tells the listener.
 */
public class CompColumnBarBase extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout itemLayout;
    private final View divider;
    /**
     * Null until the first showColunmBar, which move checks; replaced on every rebuild.
     */
    private View cursor;
    /**
     * Replaced wholesale by setTagsList; null builds no items.
     */
    private ArrayList<TabData> tagsList = new ArrayList<>();
    private OnPageSelectListener pageSelectListener;
    private IColumnBarItem columnBarItem;
    private IColumnBarCursor columnBarCursor;
    /**
     * Index of the chosen item, kept across rebuilds and clamped by showColunmBar.
     */
    private int position;
    /**
     * Used only when columnAverage is on: the most items that still share the bar's width. With
     * more items each one gets Variable.WIDTH / maxCount.
     */
    private int maxCount = Integer.MAX_VALUE;
    private boolean columnAverage;
    /**
     * Background of the default text items only; custom items ignore it.
     */
    private int itemBg = Color.TRANSPARENT;

    public CompColumnBarBase(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        itemLayout = new LinearLayout(context);
        // Content and row wrap their width, so the strip can grow wider than the bar and scroll.
        content.addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        divider = new View(context);
        divider.setId(R.id.list_tab_divider);
        divider.setBackgroundColor(0xffe5e5e5);
        // Added after the scroll view, so the 1 px line is drawn over the items at the bottom
        // edge.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public CompColumnBarBase setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Shows or hides the bottom divider line. */
    public CompColumnBarBase showDriver(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** Items share the bar's width instead of taking their own. */
    public CompColumnBarBase setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
        return this;
    }

    public CompColumnBarBase setColumnBarItemBg(int color) {
        itemBg = color;
        return this;
    }

    /** Hides the faded edges shown where the strip can scroll further. */
    public CompColumnBarBase hideFadeView(boolean hide) {
        scrollView.setHorizontalFadingEdgeEnabled(!hide);
        return this;
    }

    public CompColumnBarBase setIColumnBarItem(IColumnBarItem columnBarItem) {
        this.columnBarItem = columnBarItem;
        return this;
    }

    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor columnBarCursor) {
        this.columnBarCursor = columnBarCursor;
        return this;
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /** Builds the items from the tags list. */
    public void showColunmBar() {
        // Removing the old items and cursor first makes repeated calls rebuild rather than add.
        itemLayout.removeAllViews();
        if (cursor != null) {
            content.removeView(cursor);
        }
        float density = getResources().getDisplayMetrics().density;
        int count = tagsList == null ? 0 : tagsList.size();
        for (int i = 0; i < count; i++) {
            View item;
            if (columnBarItem != null) {
                // A custom item factory replaces the default text item entirely, so the text size,
                // colours and itemBg do not apply to it.
                item = columnBarItem.getItemView(i, tagsList.get(i));
            } else {
                TextView text = new TextView(getContext());
                text.setText(tagsList.get(i).getTitle());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(15);
                text.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
                // Selected items take Variable.MAIN_COLOR and others dark grey; updatePosition
                // switches this through setSelected.
                text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                        new int[]{Variable.MAIN_COLOR, 0xff333333}));
                text.setBackgroundColor(itemBg);
                item = text;
            }
            // Layout params from the item factory are reused if they are LinearLayout params;
            // otherwise the item wraps its width and fills the height.
            LinearLayout.LayoutParams params = item.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) item.getLayoutParams()
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (columnAverage) {
                // Example: 4 items with maxCount 5 share the width with weight 1 each. 6 items
                // with maxCount 5 and WIDTH 1080 get 216 px each, and the strip scrolls.
                if (count <= maxCount) {
                    params.width = 0;
                    params.weight = 1;
                } else {
                    params.width = Variable.WIDTH / maxCount;
                }
            }
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                }
            });
            itemLayout.addView(item, params);
        }
        // Only when all items fit are the row and content stretched to full width, so the weights
        // have space to share.
        if (columnAverage && count <= maxCount) {
            itemLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            content.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
        if (columnBarCursor != null) {
            cursor = columnBarCursor.getCursorView();
        } else {
            cursor = new View(getContext());
            cursor.setBackgroundColor(Variable.MAIN_COLOR);
        }
        // The cursor starts 0 wide and 2 dp tall at the bottom; move gives it the real width.
        content.addView(cursor, new LayoutParams(0, (int) (2 * density), Gravity.BOTTOM));
        // Items have no positions until laid out, so this posted run repeats the update after
        // layout to place the cursor and scroll. The call below sets the selection at once.
        post(new Runnable() {
            @Override
            public void run() {
                updatePosition(position, false);
            }
        });
        // Clamps the index to the last item, or to 0 when there are none. The posted run reads
        // position when it runs, which this call has already set to the clamped value.
        updatePosition(Math.min(position, Math.max(count - 1, 0)), false);
    }

    /** Chooses an item as if it was tapped. */
    public void setCurrentIndex(int index) {
        // The listener is told after the bar updates, with the same index, even when that item was
        // already chosen.
        updatePosition(index, true);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
    }

    public int getPosition() {
        return position;
    }

    /** Marks an item as chosen and scrolls it into view, without telling the listener. */
    public void updatePosition(int position, boolean smooth) {
        // No range check is made. An index with no item selects nothing and leaves the cursor and
        // scroll where they were.
        this.position = position;
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            itemLayout.getChildAt(i).setSelected(i == position);
        }
        move(position, 0);
        View item = itemLayout.getChildAt(position);
        if (item != null) {
            // Centres the item. Example: left 500, width 100 and a scroll view 400 wide give 500 -
            // 150 = 350. Values below 0 are clamped by the scroll view to the start.
            int x = item.getLeft() - (scrollView.getWidth() - item.getWidth()) / 2;
            if (smooth) {
                scrollView.smoothScrollTo(x, 0);
            } else {
                scrollView.scrollTo(x, 0);
            }
        }
    }

    /** Moves the cursor while the pager is between page position and the next one. */
    public void move(int position, float offset) {
        View item = itemLayout.getChildAt(position);
        if (cursor == null || item == null) {
            return;
        }
        // For the last item there is no next one, so the cursor sits under the item whatever the
        // offset.
        View next = itemLayout.getChildAt(position + 1);
        float left = item.getLeft();
        float width = item.getWidth();
        if (next != null) {
            // Example: an item at 0 with width 100, the next at 100 with width 140, and offset 0.5
            // give left 50 and width 120.
            left += (next.getLeft() - left) * offset;
            width += (next.getWidth() - width) * offset;
        }
        cursor.getLayoutParams().width = (int) width;
        cursor.requestLayout();
        // Item positions are relative to the row, so the row's own left inside content is added.
        cursor.setTranslationX(left + itemLayout.getLeft());
    }

    public interface IColumnBarItem {
        View getItemView(int index, TabData tabData);
    }

    public interface IColumnBarCursor {
        View getCursorView();
    }
}
