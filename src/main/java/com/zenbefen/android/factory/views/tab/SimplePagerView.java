/*
 * Inflates the given layout into itself, puts a CompColumnBarBase into the tab area, and keeps the
 * bar and the pager in step both ways. As the pager's listener, it receives swipes through
 * onPageScrolled and onPageSelected, which move and select the bar. Taps on the bar arrive through
 * onPageSelect and become pager moves. Pages are plain views via setViews, or fragments in the
 * subclasses, which replace the adapter of the same pager.
 */
package com.zenbefen.android.factory.views.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A ViewPager of views with a column bar (tab strip) over its top. The bar's height is the
 * module's attrs/CompColumnBar/columnHeight in dp (35 by default); pages leave that room
 * themselves (listTopMargin).
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener, OnPageSelectListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean isShowColumn = true;
    protected int listTopMargin;
    protected View tabLayout;
    /**
     * Private copy of the list given to setViews, so later changes to the caller's list do not
     * reach the adapter.
     */
    protected ArrayList<View> views;
    protected CompColumnBarBase mCompColumnBarBase;
    protected Pager viewPager;
    private OnPageSelectListener pageSelectListener;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout-inflated form uses the default layout and no module data.
        init(context, R.layout.default_tag_pager_layout, null);
    }

    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        init(context, tagPagerLayoutId, module_data);
    }

    /**
     * The layout must contain a Pager with id list_pager and a ViewGroup with id list_tab_layout;
     * both are looked up and cast here without checks.
     */
    private void init(Context context, int layoutId, Map<String, String> module_data) {
        mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this);
        viewPager = findViewById(R.id.list_pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.list_tab_layout);
        mCompColumnBarBase = new CompColumnBarBase(context);
        mCompColumnBarBase.setPageSelectListener(this);
        // Converts the height from dp to pixels: 35 dp on a density-3 screen gives 105 px, and the
        // int cast drops any fraction.
        int height = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        ((ViewGroup) tabLayout).addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (height * getResources().getDisplayMetrics().density)));
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void enableTabBar(boolean enable) {
        tabLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Whether pages can be changed by swiping. */
    public void setEnablePager(boolean enable) {
        viewPager.swipeEnable = enable;
    }

    public void setTabDividerBgColor(int color) {
        mCompColumnBarBase.findViewById(R.id.list_tab_divider).setBackgroundColor(color);
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * Each page view is added to the container when the pager creates it and removed when the
     * pager drops it. The same view objects are reused, which is why a view still in an old parent
     * is detached first.
     */
    public void setViews(List<View> list) {
        views = new ArrayList<>(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** A page was chosen, by swiping or on the bar: keeps pager and bar in step and tells the listener. */
    public void onPageSelected(int position) {
        // Trace for a tap on tab 2 while on page 0. setCurrentItem(2) makes the pager call this
        // method again as its listener. In that inner call the pager is already on 2, so the bar
        // is moved and the listener is told once, and the outer call then returns. If the pager
        // does not end on position, the outer call goes on and updates the bar and listener
        // itself.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (viewPager.getCurrentItem() == position) {
                return;
            }
        }
        mCompColumnBarBase.updatePosition(position, true);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageSelect(int position) {
        onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Lets the bar follow the finger: position is the left page and positionOffset is the
        // fraction, from 0 to 1, towards the next page.
        mCompColumnBarBase.move(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** ViewPager whose swiping can be switched off. */
    public static class Pager extends ViewPager {
        /**
         * Read on every touch, so a change takes effect on the next event.
         */
        boolean swipeEnable = true;

        public Pager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false when swiping is off lets touches pass to the pages and stops the
            // pager from scrolling.
            return swipeEnable && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeEnable && super.onTouchEvent(ev);
        }
    }
}
