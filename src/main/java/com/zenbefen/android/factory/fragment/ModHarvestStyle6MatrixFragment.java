/*
 * Shows a pull-to-refresh list of subscribable sites, fetched page by page from the
 * subscribe-index API, and keeps each row's subscribe flag in step with app events. onCreateView
 * builds the list, reads type_id and site_id from the arguments and starts a refresh. onLoadMore
 * builds the query and fills the adapter from its callbacks. onEventMainThread is registered in
 * onCreateView and unregistered in onDestroy. It toggles pull-to-refresh, updates the rows that
 * match one site id, or resyncs every row from SubscribeActionUtil.subscribeMap.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModHarvestStyle6SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.Harvest6JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle6MatrixFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle6SubscribeListAdapter adapter;
    /**
     * Sent as the type_id query parameter, but only when non-empty.
     */
    private String type_id;

    private String site_id;//由参数传入，请求时作为except_site_id排除
    /**
     * The Variable.Mix12SubscribeRefreshTime value last applied by refreshAllData; it starts at 0.
     */
    private long lastLoadTimestamp;

    /**
     * A new list layout is built on every call, and this fragment registers for events here, which
     * onDestroy undoes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    /**
     * The arguments are read before startRefresh so the first request already carries type_id and
     * except_site_id; with no arguments both stay null and are left out of the query.
     */
    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle6SubscribeListAdapter(mContext, sign, false, getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more starts off and is turned on only after a successful page of 20 or more items.
        smartRecyclerViewLayout.setPullLoadEnable(false);

        if (getArguments() != null) {
            type_id = getArguments().getString("type_id", "");
            site_id = getArguments().getString("site_id", "");
        }
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // A refresh always asks from the start; load-more continues after what is shown, so with
        // 20 rows loaded the request uses offset 20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();

        Map<String, String> map = new HashMap<>();
        if (!Util.isEmpty(type_id)) {
            map.put("type_id", type_id);
        }
        if (!Util.isEmpty(site_id)) {
            map.put("except_site_id", site_id);
        }
        map.put("offset", (offset + ""));

        String url = ModHarvestApi.getSubscribeIndex(api_data, map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                try {
                    ArrayList<SubscribeBean> items = Harvest6JsonUtil.getSubscribeList(jsonData, "");
                    // On refresh the old rows are cleared before appending, so the new first page
                    // replaces them rather than adding to them.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (items != null && items.size() > 0) {
                        adapter.appendData(items);
                    } else {
                        // An empty first page leaves the list empty and returns early, without
                        // touching the load-more switch.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(true);
                            return;
                        }
                    }
                    // Load-more stays on only when the page was full: 20 items turns it on, while
                    // 7 items or an empty load-more page turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(items.size() >= 20);
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the current rows stay shown and the refresh spinner is stopped; the
                // toast appears only when the device reports no connection.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Handles three event kinds: scroll-to-top toggles pull-to-refresh, refresh_subscribe updates
     * rows for one site, and login success or permission failure resyncs all rows.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // true turns pull-to-refresh back on after a 300 ms delay; false turns it off at once
        // (other lists get an Integer with this event).
        if (EventUtil.isEvent(event, "scroll_to_top_sign", "scroll_to_top_action") && event.object instanceof Boolean) {
            final boolean object = (boolean) event.object;
            if (object) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(object);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(object);
            }
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                // If event.object is not a Bundle, the cast or the bundle read throws, and the
                // catch reloads the first page instead.
                Bundle bundle = (Bundle) event.object;
                String id = bundle.getString("id", "");
                boolean isSubsbried = bundle.getBoolean("isSubsbried");

                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean bean = (SubscribeBean) adapter.getItems().get(i);
                        if (TextUtils.equals(id, bean.getSite_id())) {
                            // This list stores the flag as the string "1" or "0"; every row whose
                            // site id equals the event id is updated.
                            bean.setIs_subscribe(isSubsbried ? "1" : "0");
                        }
                    }
                    // The "notifyChange" payload asks the adapter for a partial rebind of every
                    // row instead of a full rebuild.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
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
     * Runs once per Variable.Mix12SubscribeRefreshTime value: the stamp is recorded only once the
     * adapter list exists, so a call made before items exist is retried next time.
     */
    private void refreshAllData() {
        // 同一次订阅刷新只同步一遍
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int listSize = adapter.getItems().size();
                for (int i = 0; i < listSize; i++) {
                    SubscribeBean bean = (SubscribeBean) adapter.getItems().get(i);
                    // Rows without a site id keep their flag; a site missing from subscribeMap
                    // counts as not subscribed ("0").
                    if (!TextUtils.isEmpty(bean.getSite_id())) {
                        Boolean isSubscribed = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
                        bean.setIs_subscribe(isSubscribed != null && isSubscribed ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from the event bus that onCreateView registered with, so no events reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
