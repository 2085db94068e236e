/*
 * Shows a ranked list of sites from the order-list API, drawn as a two-column grid when the
 * configured list style is 0. On refresh it first shows the cached response stored under the
 * request URL, then fetches fresh data, and a successful refresh overwrites that cache.
 * getModuleData reads the list style and whether to sort by article count. The root view is built
 * once in onCreateView and reused afterwards. onEventMainThread keeps each row's subscribe flag in
 * step with subscription and login events. It patches one site id or resyncs every row from
 * SubscribeActionUtil.subscribeMap, once per Variable.Mix12SubscribeRefreshTime value.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6RankAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest6ItemBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest6Decoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModHarvestStyle6RankFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    /**
     * Set from attrs/rankListStyle in getModuleData; 0 selects a two-column grid with spacing
     * decoration.
     */
    private int listItemStyle = 0;      // 列表是单列还是多列
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle6RankAdapter rankAdapter;
    /**
     * When true, requests sort by article_num descending; it is read from attrs/rankType with "1"
     * as the default string.
     */
    private boolean rankType;
    /**
     * The Variable.Mix12SubscribeRefreshTime value last applied by refreshAllData; it starts at 0.
     */
    private long lastLoadTimestamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the first load and the event registration happen only once; later calls reuse
        // mContentView, so a recreated view keeps its rows and scroll state.
        if (mContentView == null) {
            initSmartRecyclerViewLayout();
            mContentView = smartRecyclerViewLayout;
            onLoadMore(smartRecyclerViewLayout, true);
            EventUtil.getInstance().register(this);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reattachment.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#F5F5F5"));
        // listItemStyle is read when the layout is built, so the grid applies only if
        // getModuleData has already set it.
        if (listItemStyle == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            smartRecyclerViewLayout.setLayoutManager(gridLayoutManager);
            smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new Harvest6Decoration(Util.toDip(12.0f)));
        }
        rankAdapter = new ModHarvestStyle6RankAdapter(mContext, sign, getClass().getName());
        smartRecyclerViewLayout.setAdapter(rankAdapter);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        listItemStyle = ConfigureUtils.getMultiNum(module_data, "attrs/rankListStyle", 0);
        rankType = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rankType", "1"));
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // Refresh starts at offset 0; load-more starts at the count already shown, so with 10 rows
        // loaded the next request uses offset 10.
        final int offset = isRefresh ? 0 : rankAdapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        map.put("offset", (offset + ""));

        if (rankType) {
            map.put("order_field", "article_num");
            map.put("order_type", "desc");
        }

        // The full URL, including offset and sort fields, also serves as the cache key, so each
        // sort setting has its own cached first page.
        final String finalUrl = ModHarvestApi.getOrderList(api_data, map);
        if (isRefresh) {
            try {
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, finalUrl);
                if(dbListBean != null){
                    ArrayList<Harvest6ItemBean> items;
                    // The payload is treated as an object with a "data" array when its raw text
                    // contains "data" anywhere; otherwise it is parsed as a bare array. The
                    // network path below does the same.
                    if (dbListBean.getData().contains("data")) {
                        JSONObject json = new JSONObject(dbListBean.getData());
                        JSONArray jsonArray = json.optJSONArray("data");
                        items = Harvest6JsonUtil.getRankList(jsonArray);
                    } else {
                        JSONArray jsonArray = new JSONArray(dbListBean.getData());
                        items = Harvest6JsonUtil.getRankList(jsonArray);
                    }
                    // Cached rows replace the list only when non-empty; a parse error is caught,
                    // and the network request below still runs.
                    if(items != null && items.size() > 0){
                        rankAdapter.clearData();
                        rankAdapter.appendData(items);
                    }
                    smartRecyclerViewLayout.showData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                try {
                    ArrayList<Harvest6ItemBean> items;
                    if (jsonData.contains("data")) {
                        JSONObject json = new JSONObject(jsonData);
                        JSONArray jsonArray = json.optJSONArray("data");
                        items = Harvest6JsonUtil.getRankList(jsonArray);
                    } else {
                        JSONArray jsonArray = new JSONArray(jsonData);
                        items = Harvest6JsonUtil.getRankList(jsonArray);
                    }
                    // Only refresh responses are saved, so the cache always holds the first page
                    // for this URL.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, jsonData, finalUrl);
                        rankAdapter.clearData();
                    }
                    if (items != null && items.size() > 0) {
                        rankAdapter.appendData(items);
                    } else {
                        // An empty refresh clears the list and returns; an empty load-more keeps
                        // the rows and shows a no-more-data toast.
                        if (isRefresh) {
                            rankAdapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Unlike a size-based check, load-more is turned back on after every non-empty
                    // or load-more response, including one that returned no items.
                    smartRecyclerViewLayout.setPullLoadEnable(true);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing is shown; rows from the cache or
                // earlier pages stay visible after a network error.
                if (rankAdapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // If event.object is not a Bundle, the cast or the bundle read throws, and the catch
        // reloads the first page.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) event.object;
                String id = bundle.getString("id", "");
                boolean isSubsbried = bundle.getBoolean("isSubsbried");

                if (rankAdapter != null && rankAdapter.getItems() != null) {
                    for (int i = 0; i < rankAdapter.getItems().size(); i++) {
                        Harvest6ItemBean item = (Harvest6ItemBean) rankAdapter.getItems().get(i);
                        if (TextUtils.equals(id, item.getSite_id())) {
                            // This adapter's items take a boolean flag, not the "1" or "0" string
                            // form.
                            item.setIs_subscribe(isSubsbried);
                        }
                    }
                    // The "notifyChange" payload triggers a partial rebind of every row instead of
                    // a full rebuild.
                    rankAdapter.notifyItemRangeChanged(0, rankAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onLoadMore(smartRecyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
        }
    }

    /**
     * Skips work when this Variable.Mix12SubscribeRefreshTime value was already applied; the stamp
     * is set only once the adapter list exists.
     */
    private void refreshAllData() {
        // 同一次订阅刷新只同步一遍
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (rankAdapter != null && rankAdapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int listSize = rankAdapter.getItems().size();
                for (int i = 0; i < listSize; i++) {
                    Harvest6ItemBean bean = (Harvest6ItemBean) rankAdapter.getItems().get(i);
                    // Rows without a site id are left unchanged; a site absent from subscribeMap
                    // is set to not subscribed.
                    if (!TextUtils.isEmpty(bean.getSite_id())) {
                        Boolean isSubscribed = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
                        bean.setIs_subscribe(isSubscribed != null && isSubscribed);
                    }
                }
                rankAdapter.notifyItemRangeChanged(0, rankAdapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the event registration made on the first onCreateView; the later calls that reuse
     * the view do not register again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
