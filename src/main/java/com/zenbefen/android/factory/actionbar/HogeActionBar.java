/*
 * A toolbar view built in code as a RelativeLayout. It holds a left row with the back view and
 * left views, a right row of menus, a centred title and a divider. Each view added is tagged with
 * its int id, and an added view replaces any earlier view with the same id in its row. Every click
 * listener looks up the current OnMenuClickListener at the moment of the tap. All sizes are dp
 * converted to pixels with the screen density.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar at the top of a screen: back view and left views, a centred title, menus on the right
 * and a divider below. Taps on the back view and the menus go to the OnMenuClickListener with their id.
 */
public class HogeActionBar extends RelativeLayout {
    /** Id reported for the back view. */
    public static final int BACK = -1;
    /**
     * A title longer than this is cut in setTitleWithLength only; setTitle shows it whole.
     */
    private static final int TITLE_MAX_LENGTH = 12;

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final View divider;
    private View backView;
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    public HogeActionBar(Context context) {
        this(context, null);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is at least 44dp tall, the same height as its rows.
        setMinimumHeight(dp(44));
        leftLayout = new LinearLayout(context);
        // A generated id is needed because the divider's BELOW rule refers to it.
        leftLayout.setId(View.generateViewId());
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, left);

        menuLayout = new LinearLayout(context);
        menuLayout.setId(View.generateViewId());
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, right);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams title = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        title.addRule(CENTER_IN_PARENT);
        // The title keeps 60dp clear on each side of the bar.
        title.leftMargin = title.rightMargin = dp(60);
        addView(titleView, title);

        divider = new View(context);
        // The default divider colour is a translucent black; setDividerColor can change it.
        divider.setBackgroundColor(0x1F000000);
        LayoutParams line = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Placed below the left row, the divider sits just under the 44dp line.
        line.addRule(BELOW, leftLayout.getId());
        addView(divider, line);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The title cut to TITLE_MAX_LENGTH characters with "...". */
    public void setTitleWithLength(String title) {
        // For example, a 15-character title becomes its first 12 characters plus "...", which is
        // 15 characters in all. A null title passes through unchanged.
        if (title != null && title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH) + "...";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Shows a back image; a tap reports BACK. */
    public void setBackView(int drawableId) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(drawableId);
        image.setPadding(dp(12), dp(10), dp(12), dp(10));
        putBackView(image);
    }

    /** Shows a back word; a tap reports BACK. */
    public void setBackView(CharSequence text) {
        TextView word = new TextView(getContext());
        word.setText(text);
        // The title colour is copied at this moment, so a later setTitleColor does not change the
        // back word.
        word.setTextColor(titleView.getCurrentTextColor());
        word.setGravity(Gravity.CENTER);
        word.setPadding(dp(12), 0, dp(12), 0);
        putBackView(word);
    }

    private void putBackView(View view) {
        // Only one back view is kept; the old one is removed before the new one goes in.
        if (backView != null) {
            leftLayout.removeView(backView);
        }
        backView = view;
        listen(BACK, view);
        // Index 0 keeps the back view before any left views added earlier.
        leftLayout.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
    }

    /** Adds a view after the back view; fit gives it the bar's height, else it keeps its own size. */
    public void addLeftView(int id, View view, boolean fit) {
        // Removal uses the int id as a tag, and since findViewWithTag compares with equals, the
        // boxed ids match.
        removeLeftView(id);
        view.setTag(id);
        listen(id, view);
        // A view without layout params is always treated as fit.
        if (fit || view.getLayoutParams() == null) {
            leftLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        } else {
            leftLayout.addView(view);
        }
    }

    public void removeLeftView(int id) {
        // findViewWithTag returns the first match, and the back view has no tag, so it is never
        // removed here.
        View view = leftLayout.findViewWithTag(id);
        if (view != null) {
            leftLayout.removeView(view);
        }
    }

    /** Removes the left views and the back view. */
    public void removeAllLeftView() {
        leftLayout.removeAllViews();
        // Clearing backView stops putBackView from trying to remove a view that is already gone.
        backView = null;
    }

    public void addMenu(int id, int drawableId) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(drawableId);
        image.setPadding(dp(10), dp(10), dp(10), dp(10));
        addMenu(id, image);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    /** Adds a menu, replacing one of the same id; fit gives it a square of the bar's height, else it keeps its own size. */
    public void addMenu(int id, View view, boolean fit) {
        View old = menuLayout.findViewWithTag(id);
        if (old != null) {
            menuLayout.removeView(old);
        }
        view.setTag(id);
        listen(id, view);
        if (fit || view.getLayoutParams() == null) {
            // A menu with fit, or without layout params, gets a square of 44dp by 44dp.
            menuLayout.addView(view, new LinearLayout.LayoutParams(dp(44), dp(44)));
        } else {
            menuLayout.addView(view);
        }
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /** Hides (GONE) or shows the whole bar. */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    private void listen(final int id, View view) {
        // The listener is read at tap time, so setOnMenuClickListener may be called after views
        // are added. With no listener, a tap does nothing.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
    }

    private int dp(int value) {
        // Adding 0.5 rounds the result. For example, 44dp at density 2.75 is 121.0 + 0.5, which
        // truncates to 121 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
