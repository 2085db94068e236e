/*
 * Shows a video channel as pages of lists, one per tag, where each page is a ListViewLayout with a
 * hidden slider header and an adapter picked by the tag's column count. show builds the pages from
 * tabs, reusing earlier layouts by index and creating the rest, then hands them to setViews and
 * fills the column bar with the same tabs. Selecting a page, by swipe or through the column bar,
 * triggers that page's first load 300 ms later. Without a column bar, a single placeholder tab
 * stands in for the list. Most other BaseDataList methods do nothing or return fixed values.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Vod2_2Adapter;
import com.zenbefen.android.factory.adapter.Vod2_3Adapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 视频频道 tag 列表，按栏目列数使用 2 列或 3 列结构
 */

public class Vod2DataList extends SimplePagerView implements BaseDataList {

    private ArrayList<TabData> tabs;
    private DataLoadListener dataLoadListener;

    public Vod2DataList(Context context, Map<String, String> module_data, final HogeActionBar mHogeActionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, mHogeActionBar);
        this.isShowColumn = isShowColumn;
        if (isShowColumn) {
            // The 45 dp top margin keeps the lists clear of the column bar shown above them;
            // without the bar the margin keeps the superclass value.
            listTopMargin = Util.toDip(45);
        }
    }

    public Vod2DataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void show(boolean isCache) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // The placeholder is added only when no tabs were set, so tabs passed to setTabs are
            // still used with the bar hidden; the placeholder's null tag makes its page use the
            // 3-column adapter.
            if (tabs == null || tabs.size() == 0) {
                tabs = new ArrayList<>();
                tabs.add(new TabData("NO", null));
            }
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> views1 = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout layout;
            // A layout already present at an index is reused as it is, keeping the adapter and
            // header chosen when it was first built.
            if (i >= views.size()) {
                /**
                 * 底部 导航有导航条时   tab布局 子view需要加上导航高度  防止被遮挡 挤压出现
                 */
                int bottomSize = 0;
                int animationDis = 20;
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    int tabHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
                    bottomSize += Util.toDip(tabHeight);
                }
                // The distance is 20 plus the bottom tab bar height in tabbed main UIs, taken from
                // menuActualHeight, else menuHeight, else 0, and passed through Util.toDip; in
                // other UIs it stays 20.
                animationDis += bottomSize;
                layout = new ListViewLayout(getContext(), null, listTopMargin, animationDis);
                layout.setHeaderView(getSlideImage());
                TabData tabData = tabs.get(i);
                TagBean data = (TagBean) tabData.getTag();
                DataListAdapter adapter;
                // Only the exact string "2" picks the 2-column adapter; "3", null, a missing tag
                // or any other value gives Vod2_3Adapter.
                if (data != null && TextUtils.equals(data.getColumn_num(), "2")) {
                    adapter = new Vod2_2Adapter(mContext, module_data);
                } else {
                    adapter = new Vod2_3Adapter(mContext, module_data);
                }
                adapter.setListView(layout);
                layout.setEmptyImage(R.drawable.favor_nodata_2x);
                layout.setAdapter(adapter);
                layout.setListLoadCall(dataLoadListener);
                // Loading more by pulling up is turned off on every page.
                layout.getListView().setPullLoadEnable(false);
            } else {
                layout = (ListViewLayout) views.get(i);
            }
            // Index, cache flag and tab data are set on new and reused layouts alike, so a reused
            // page takes the current tab at its position.
            layout.setIndex(i);
            layout.setLocal(isCache);
            layout.setTabData(tabs.get(i));
            views1.add(layout);
        }
        setViews(views1);
        getCompColumnBarBase().setTagsList(tabs);
        tabLayout.setVisibility(isShowColumn ? View.VISIBLE : View.GONE);
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagsList(tabs).showColunmBar();
            // Tag clicks in the column bar go through onPageSelected, so they get the same delayed
            // first load as a swipe.
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

                @Override
                public void onPageSelect(int position) {
                    Vod2DataList.this.onPageSelected(position);
                }
            });
        }
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reinit() {

    }


    /**
     * Builds the slider from module_data with 1 dp of bottom padding and returns it hidden, so
     * pages start without a visible header.
     */
    private SliderImageViewBase getSlideImage() {
        int viewWidth = Variable.WIDTH;
        int actualHeight = ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200);
        int viewHeight = Util.parseSize320(actualHeight);
        String imageHeightAsWidthRatio = ConfigureUtils.getMultiValue(module_data, "attrs/slideImageHeightAsWidthRatio", "");
        float heightRatio = 1;
        if (!TextUtils.isEmpty(imageHeightAsWidthRatio) && !"0".equals(imageHeightAsWidthRatio)) {
            heightRatio = ConvertUtils.toFloat(imageHeightAsWidthRatio, 1);
        }
        final SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
        sliderImage.setPadding(0, 0, 0, Util.toDip(1));
        sliderImage.setVisibility(View.GONE);
        Util.setVisibility(sliderImage, View.GONE);
        return sliderImage;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    public void setHeaderPagerSize(int size) {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void destory() {

    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is read from views when the delay ends, not when it was selected.
                ListViewLayout layout = (ListViewLayout) views.get(position);
                layout.firstLoad();
            }
        }, 300);
    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar's current tag is the first one.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void setShowHeader(boolean showHeader) {

    }
}
