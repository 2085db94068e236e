/*
 * Shows a video channel as pages of lists, one per tag, all using VodTypeFiveAdapter and no
 * header. show builds the pages from tabs, reusing earlier layouts by index and creating the rest,
 * then passes them to setViews and fills the column bar with the same tabs. Selecting a page, by
 * swipe or through the column bar, starts that page's first load 300 ms later. Most other
 * BaseDataList methods do nothing or return fixed values.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.VodTypeFiveAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 视频频道 tag 列表布局
 */

public class VodTypeFiveDataList extends SimplePagerView implements BaseDataList {

    private ArrayList<TabData> tabs;
    private DataLoadListener dataLoadListener;

    public VodTypeFiveDataList(Context context, Map<String, String> module_data, final HogeActionBar mHogeActionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, mHogeActionBar);
        this.isShowColumn = isShowColumn;
        if (this.isShowColumn) {
            // The 45 dp top margin keeps the lists clear of the column bar; with the bar hidden
            // the superclass value stays.
            this.listTopMargin = Util.toDip(45);
        }
    }

    public VodTypeFiveDataList(Context context, AttributeSet attrs) {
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
            // With the bar hidden, the tabs are always replaced by one placeholder tab, so tabs
            // given to setTabs are dropped and only one page is shown.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> views1 = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout layout;
            // Existing layouts are reused as they are; only indexes beyond the current views get a
            // new layout and adapter.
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
                // The distance is 20 plus the bottom tab bar height in tabbed main UIs
                // (menuActualHeight, else menuHeight, else 0, through Util.toDip); in other UIs it
                // stays 20.
                animationDis += bottomSize;
                layout = new ListViewLayout(getContext(), null, listTopMargin, animationDis);
                layout.setListLoadCall(dataLoadListener);
                VodTypeFiveAdapter vodTypeFiveAdapter = new VodTypeFiveAdapter(getContext(), module_data);
                layout.setAdapter(vodTypeFiveAdapter);
                layout.setEmptyImage(R.drawable.favor_nodata_2x);
                // Pull-up loading of more items is off on every page.
                layout.getListView().setPullLoadEnable(false);
            } else {
                layout = (ListViewLayout) views.get(i);
            }
            // These are set on every page each time, so a reused layout takes the tab now at its
            // index.
            layout.setIndex(i);
            layout.setLocal(isCache);
            layout.setTabData(tabs.get(i));
            views1.add(layout);
        }
        setViews(views1);
        getCompColumnBarBase().setTagsList(tabs);
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagsList(tabs).showColunmBar();
            // Column bar clicks route through onPageSelected, giving them the same delayed first
            // load as a swipe.
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

                @Override
                public void onPageSelect(int position) {
                    VodTypeFiveDataList.this.onPageSelected(position);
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

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    public void setHeaderPagerSize(int size) {

    }

    @Override
    public int getPosition() {
        // Always 0, whatever page is selected.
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
                // The layout is looked up when the delay ends, using the position given at
                // selection.
                ListViewLayout layout = (ListViewLayout) views.get(position);
                layout.firstLoad();
            }
        }, 300);
    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar is on its first tag.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void setShowHeader(boolean showHeader) {

    }
}
