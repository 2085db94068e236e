/*
 * Builds a media hub screen: a header of up to three banner images and entry rows that open
 * configured destinations, above a two-column grid of columns loaded from the "column" API.
 * getContentView reads its settings from module_data, inflates both layouts, then runs bindViews
 * before setListener, because the listeners attach to the views bindViews looks up. List data
 * enters through onLoadMore. It shows any cached DBListBean stored under the request URL, then
 * requests fresh data, saves it on refresh and appends it to the adapter. onClick maps each tapped
 * view id to one of the configured destination strings and opens it with Go2Util.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ColumnAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.parse.ColumnJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.SpacesItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ModMixMediaStyle7Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener,
        View.OnClickListener {

    private View contentLayout;
    private View headerView;
    private RecyclerViewLayout recycleView;
    private GridLayoutManager glm;
    private ColumnAdapter columnAdapter;
    private LinearLayout rootLayout;

    /**
     * Destinations that onClick passes to Go2Util.goTo, read from module_data in getContentView,
     * with the literal shown as the default.
     */
    private String watchTv = "";
    private String listenRadio = "";
    private String tvVod = "";
    private String radioVod = "";
    private ImageView tvLiveImage;
    private ImageView radioLiveImage;
    private ImageView tvVodImage;
    /**
     * Section ids split from the comma-separated mixMediaSections setting; bindViews shows a
     * banner only when its id "0", "1" or "2" is present.
     */
    private String[] headerViewList;
    /**
     * Chooses which of the two mobile station layouts bindViews shows; the other is set to GONE.
     */
    private boolean isJilinMobileStation;
    private LinearLayout watch_tv_layout;
    private LinearLayout watch_broadcast_layout;
    private LinearLayout watch_on_demand_layout;
    private LinearLayout mobile_station_layout1, mobile_station_layout2;

    public static BaseSimpleFragment newInstance() {
        ModMixMediaStyle7Fragment style7 = new ModMixMediaStyle7Fragment();
        return style7;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        // getArguments() must be non-null here, so the caller has to supply an arguments bundle
        // before this view is built.
        int heightNav = getArguments().getInt(Constants.MENU_HEIGHT);

        // A zero height falls back to the module menu height unless this is a "more" module. The
        // result becomes bottom padding in dp, so the list clears the navigation menu.
        if (heightNav == 0 && !ConfigureUtils.isMoreModule(sign)) {
            heightNav = ModuleData.getMenuHeight();
        }

        watchTv = ConfigureUtils.getMultiValue(module_data,
                "attrs/watchTV", "tv");
        listenRadio = ConfigureUtils.getMultiValue(module_data,
                "attrs/listenRadio", "gb");
        tvVod = ConfigureUtils.getMultiValue(module_data,
                "attrs/TVLive", "vod");
        radioVod = ConfigureUtils.getMultiValue(module_data,
                "attrs/radioLive", "gbdb");

        isJilinMobileStation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/is_jilin_mobile_station", "0"));

        try {
            // An empty setting splits to a single empty string, so none of "0", "1" or "2" matches
            // and bindViews hides all three banners.
            headerViewList = ConfigureUtils.getMultiValue(module_data, "attrs/mixMediaSections", "").split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = inflater.inflate(R.layout.mixmedia7_layout, null);
        contentLayout.setPadding(0, 0, 0, SizeUtils.dp2px(heightNav));
        recycleView = (RecyclerViewLayout) contentLayout.findViewById(R.id.mixmedia7_xrecycleview);
        // Two spans per row, with SpacesItemDecoration adding 15 dp spacing between items.
        glm = new GridLayoutManager(getContext(), 2);
        recycleView.setDivider(new SpacesItemDecoration(Util.dip2px(15)));
        recycleView.getRecyclerview().setLayoutManager(glm);

        rootLayout = (LinearLayout) contentLayout.findViewById(R.id.mixmedia7_rootlayout);
        headerView = inflater.inflate(R.layout.mixmedia7_header, null);
        columnAdapter = new ColumnAdapter(mContext, module_data);
        // bindViews has to run before setListener and setHeaderView, because both use the header
        // views it looks up.
        bindViews();
        setListener();
        recycleView.setHeaderView(headerView);
        recycleView.setPullRefreshEnable(true);
        recycleView.setPullLoadEnable(false);
        recycleView.setAdapter(columnAdapter);
        // Begins a pull-refresh on a list whose load callback, set in setListener, is this
        // fragment.
        recycleView.startRefresh();
        return contentLayout;
    }

    private void bindViews() {
        mobile_station_layout1 = (LinearLayout)headerView.findViewById(R.id.mobile_station_layout1);
        mobile_station_layout2 = (LinearLayout)headerView.findViewById(R.id.mobile_station_layout2);
        // Exactly one station layout is visible at a time, so only its child rows are reachable by
        // the user.
        if (isJilinMobileStation){
            mobile_station_layout2.setVisibility(View.VISIBLE);
            mobile_station_layout1.setVisibility(View.GONE);
        }else {
            mobile_station_layout1.setVisibility(View.VISIBLE);
            mobile_station_layout2.setVisibility(View.GONE);
        }

        watch_tv_layout = (LinearLayout)headerView.findViewById(R.id.watch_tv_layout);
        watch_broadcast_layout = (LinearLayout)headerView.findViewById(R.id.watch_broadcast_layout);
        watch_on_demand_layout = (LinearLayout)headerView.findViewById(R.id.watch_on_demand_layout);
        tvLiveImage = (ImageView) headerView.findViewById(R.id.tv_live_image);
        radioLiveImage = (ImageView) headerView.findViewById(R.id.radio_live_image);
        tvVodImage = (ImageView) headerView.findViewById(R.id.tv_vod_image);
        ViewGroup.LayoutParams params1 = tvLiveImage.getLayoutParams();
        params1.width = Variable.WIDTH;
        // Each banner spans the full width with a 0.4 height ratio; for example, a WIDTH of 1080
        // gives a height of 432 after the int cast drops any fraction.
        params1.height = (int) ((double) Variable.WIDTH * (double) 0.4);
        tvLiveImage.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = radioLiveImage.getLayoutParams();
        params2.width = Variable.WIDTH;
        params2.height = (int) ((double) Variable.WIDTH * (double) 0.4);
        radioLiveImage.setLayoutParams(params2);
        ViewGroup.LayoutParams params = tvVodImage.getLayoutParams();
        params.width = Variable.WIDTH;
        params.height = (int) ((double) Variable.WIDTH * (double) 0.4);
        tvVodImage.setLayoutParams(params);

        // Each banner's visibility depends only on whether its id is in the list; order and
        // duplicates in the setting have no effect.
        if (Arrays.asList(headerViewList).contains("0")) {
            tvLiveImage.setVisibility(View.VISIBLE);
        } else {
            tvLiveImage.setVisibility(View.GONE);
        }

        if (Arrays.asList(headerViewList).contains("1")) {
            radioLiveImage.setVisibility(View.VISIBLE);
        } else {
            radioLiveImage.setVisibility(View.GONE);
        }

        if (Arrays.asList(headerViewList).contains("2")) {
            tvVodImage.setVisibility(View.VISIBLE);
        } else {
            tvVodImage.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        recycleView.setListLoadCall(this);
        tvLiveImage.setOnClickListener(this);
        radioLiveImage.setOnClickListener(this);
        tvVodImage.setOnClickListener(this);
        watch_tv_layout.setOnClickListener(this);
        watch_broadcast_layout.setOnClickListener(this);
        watch_on_demand_layout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with isRefresh set to true, so returning to the screen refetches
        // the first page and replaces the list contents.
        onLoadMore(recycleView, true);
    }

    @Override
    public void onClick(View v) {
        // A banner and its matching layout row share one destination, so either view opens the
        // same target.
        if (v.getId() == R.id.tv_live_image || v.getId() == R.id.watch_tv_layout) {
            Go2Util.goTo(mContext, "", watchTv, "",
                    null);
        } else if (v.getId() == R.id.radio_live_image || v.getId() == R.id.watch_broadcast_layout) {
            Go2Util.goTo(mContext, "", listenRadio, "",
                    null);
            // Radio and on-demand taps also send a menu-action report with their own label; the TV
            // branch sends none.
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,"","听广播"));
        } else if (v.getId() == R.id.tv_vod_image || v.getId() == R.id.watch_on_demand_layout) {
            Go2Util.goTo(mContext, "", tvVod, "",
                    null);
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,"","读报纸"));
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // With no adapter attached, nothing is shown or requested.
        final BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // The stripped URL is both the request address and the cache key for Util.find and
        // Util.save, so both calls must use this exact string.
        final String url = ConfigureUtils.getUrl(api_data, "column").replace("id=&fid=", "");
        // Show cached data first while the list is still empty
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            // On a hit, the cached JSON is parsed like a live response and replaces the adapter
            // contents. showData(false) is then called, while the network result later calls
            // showData(true).
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<VodBean> arrayList = ColumnJsonParse.getVodDetailList(dbListBean.getData());
                adapter.clearData();
                adapter.appendData(arrayList);
                recyclerLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // A response that fails validation disables pull-to-load-more but leaves the
                    // current items in place.
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            // Only refresh responses are saved, so the cache always holds the
                            // first page that the empty-list path above reads back.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        ArrayList<VodBean> list = ColumnJsonParse.getVodDetailList(result);
                        // An empty refresh keeps whatever is shown, including cached items. An
                        // empty load-more only shows a "no more data" toast.
                        if (list.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据", 0);
                            }
                        } else {
                            // On refresh, the old or cached items are cleared before the fresh
                            // list is appended, so no item appears twice.
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                    } else {
                        recyclerLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {

                } finally {
                    // Placed in finally, so the list leaves its loading state even when parsing or
                    // saving throws.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A network error skips validation, caching and adapter changes, and only reports
                // the failure to the list layout.
                recyclerLayout.showFailure();
            }
        });
    }
}
