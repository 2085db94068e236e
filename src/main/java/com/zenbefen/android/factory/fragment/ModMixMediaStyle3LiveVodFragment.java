/*
 * Builds a tabbed pager with a TV page, a radio page and an on-demand page, and fills them from
 * two apis. The two live pages share one adapter class and one load callback. Both request the
 * "channel" api and keep only the channels whose audio_only flag matches the page. The on-demand
 * grid loads the "column" api through the recycler load callback. All three pages start loading as
 * soon as the view is built, and isVodFirst decides only the tab order.
 */
package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ColumnAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.view.SpacesItemDecoration;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Style 3 module page: a pager of the module's live channels (TV, then radio with a play toggle,
 * api "channel") and its on-demand columns (api "column"). ModMixMediaStyle3VodLiveFragment puts
 * the on-demand page first.
 */
public class ModMixMediaStyle3LiveVodFragment extends BaseSimpleFragment implements DataLoadListener, RecyclerDataLoadListener {
    private SimplePagerView mPagerView;
    private ListViewLayout tvLayout;
    private ListViewLayout radioLayout;
    private RecyclerViewLayout vodLayout;

    /** True when the on-demand page comes before the live ones. */
    protected boolean isVodFirst() {
        // Overridden to move the on-demand page to the front.
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.enableTabBar(true);
        // Every page's top padding comes from the column bar height attribute, which is "35" when
        // unset.
        int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        tvLayout = getLiveLayout(top, false);
        radioLayout = getLiveLayout(top, true);
        vodLayout = new RecyclerViewLayout(mContext);
        vodLayout.setPadding(0, top, 0, 0);
        // Two columns with 15 dp spacing.
        vodLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        vodLayout.setDivider(new SpacesItemDecoration(Util.dip2px(15)));
        vodLayout.setAdapter(new ColumnAdapter(mContext, module_data));
        vodLayout.setListLoadCall(this);
        // One request fills each page; there is no paging.
        vodLayout.setPullLoadEnable(false);

        ArrayList<TabData> tabs = new ArrayList<>();
        List<View> views = new ArrayList<>();
        // With isVodFirst false the order is TV, radio, on demand; with it true, on demand, TV,
        // radio.
        if (isVodFirst()) {
            addPage(tabs, views, R.string.mm37_on_demand, vodLayout);
        }
        addPage(tabs, views, R.string.mm37_tab_tv, tvLayout);
        addPage(tabs, views, R.string.mm37_tab_radio, radioLayout);
        if (!isVodFirst()) {
            addPage(tabs, views, R.string.mm37_on_demand, vodLayout);
        }
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);
        // Bottom padding is the MENU_HEIGHT argument in dp, so the fragment needs its arguments
        // set.
        mPagerView.setPadding(0, 0, 0, SizeUtils.dp2px(getArguments().getInt(Constants.MENU_HEIGHT)));
        // All pages load at once, so the channel api is requested twice, once per live page.
        tvLayout.firstLoad();
        radioLayout.firstLoad();
        vodLayout.startRefresh();
        return mPagerView;
    }

    private void addPage(ArrayList<TabData> tabs, List<View> views, int title, View page) {
        String name = mContext.getString(title);
        // The tab's name serves as both of TabData's values.
        tabs.add(new TabData(name, name));
        views.add(page);
    }

    /**
     * Both live pages are built alike; only the adapter's radio flag differs.
     */
    private ListViewLayout getLiveLayout(int top, boolean radio) {
        ListViewLayout layout = new ListViewLayout(mContext, null, top, 0);
        // Only radio rows get the play toggle.
        layout.setAdapter(new ModMixMediaStyle3ListAdapter(mContext, module_data, radio));
        layout.setListLoadCall(this);
        layout.setPullLoadEnable(false);
        return layout;
    }

    /** Live pages: the channel list, TV channels on one page and audio-only ones on the other. */
    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // The page is told apart by identity: radioLayout means radio, and anything else means TV.
        final boolean radio = listView == radioLayout;
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "channel"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                DataListAdapter adapter = listView.getAdapter();
                // Cleared before validating, so an invalid response leaves the page empty rather
                // than stale.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response)) {
                    ArrayList<MixMediaBean> list = new ArrayList<>();
                    for (MixMediaBean bean : MixMediaJsonParse.getLiveData(response)) {
                        // A channel whose audio_only converts to true goes to the radio page, and
                        // all others go to TV.
                        if (ConvertUtils.toBoolean(bean.getAudio_only()) == radio) {
                            list.add(bean);
                        }
                    }
                    adapter.appendData(list);
                }
                // Shown even when the response was invalid, as an empty list.
                listView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows the failure state and leaves the adapter's rows
                // untouched.
                listView.showFailure();
            }
        });
    }

    /** On-demand page: the module's columns. */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, boolean isRefresh) {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
                // Same pattern as the live pages: clear, append only valid data, then show.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response)) {
                    adapter.appendData(MixMediaJsonParse.getVodList(response));
                }
                recyclerLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                recyclerLayout.showFailure();
            }
        });
    }
}
