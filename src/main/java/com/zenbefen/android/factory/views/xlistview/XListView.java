/*
 * ListView that builds its own header and footer rows once, in init, and keeps them in fields that
 * the other methods check for null, so setters called before init only store their state. The
 * load-more footer's visibility follows pullLoadEnable, and the refresh-time row stays hidden
 * until updateRefreshTime has a time to show. Pull-to-refresh is switched on the parent view, not
 * on the list itself.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.app.zunyi.R;

/**
 * ListView with two header rows (the refresh-time line and a top spacer, set by init) and a
 * "loading more" footer shown while load-more is enabled. Pull-to-refresh is the
 * SwipeRefreshLayout it sits in, if any.
 */
public class XListView extends ListView {
    private TextView timeView;
    private View spacer;
    private TextView footer;
    private boolean pullLoadEnable = true;
    private String refreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the two header rows, the top one empty until a refresh time is shown, the second
     * topHeight pixels high (room for a tab bar above the list), and leaves bottomHeight pixels
     * under the last row.
     */
    public void init(int topHeight, int bottomHeight) {
        // Guards against repeated calls: the rows are added only once, so a second init keeps the
        // first call's heights.
        if (timeView != null) {
            return;
        }
        timeView = new TextView(getContext());
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        // Raw pixels, not scaled by density, as are the footer's 30.
        timeView.setPadding(0, 10, 0, 10);
        timeView.setVisibility(GONE);
        // The headers are added as non-selectable, so taps on them produce no item click; together
        // with the spacer they shift every adapter position in item-click callbacks by two.
        addHeaderView(wrap(timeView), null, false);
        spacer = new View(getContext());
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, topHeight));
        addHeaderView(spacer, null, false);
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setPadding(0, 30, 0, 30);
        footer.setText(R.string.list_loading_more);
        addFooterView(wrap(footer), null, false);
        // Bottom padding together with setClipToPadding(false) lets rows scroll into the padded
        // band instead of being cut off at its edge.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomHeight);
        setClipToPadding(false);
        // Applies any setPullLoadEnable call made before init, when footer was still null.
        setPullLoadEnable(pullLoadEnable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (footer != null) {
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Takes effect only when the list is the direct child of a SwipeRefreshLayout; in any
        // other case the call does nothing.
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setEnabled(enable);
        }
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /** Shows the recorded refresh time in the top header row. */
    public void updateRefreshTime() {
        if (timeView == null || refreshTime == null) {
            return;
        }
        try {
            // A numeric text is read as epoch milliseconds and shown as month-day hour:minute
            // inside the list_refresh_time string; any other text is shown unchanged.
            String text = DateFormat.format("MM-dd HH:mm", Long.parseLong(refreshTime)).toString();
            timeView.setText(getContext().getString(R.string.list_refresh_time, text));
        } catch (NumberFormatException e) {
            timeView.setText(refreshTime);
        }
        timeView.setVisibility(VISIBLE);
    }

    /** A list row ignores its own GONE, so hidden rows sit in a frame that then measures 0 high. */
    private View wrap(View view) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(view);
        return frame;
    }
}
