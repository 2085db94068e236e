/*
 * Shows a pageable list of anchors (ZhuboInfo) for a channel and keeps each item's follow flag
 * current. The anchorListStyle config value picks the data path: style 1 pages the channel_member
 * list directly; any other style first resolves a member id from channel_member for the selected
 * date and program, then pages anchor_list for that id. Refresh and load-more both arrive through
 * onLoadMore or refresh and go through loadDatas. Bus events update follow flags in place, re-sync
 * them from the subscription cache, or shift the date and refresh.
 */
package com.zenbefen.android.factory.fragment.audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19ZhuboAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constrants.pareUtil;
import com.zenbefen.android.factory.model.ZhuboInfo;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModMixMediaStyle19ZhuboFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19ZhuboAdapter adapter;
    private String channelId;
    private String programId;
    private String channelMemberId; // 用于获取主播列表
    /**
     * Day offset from the last zone_program event; getChannelMember adds it to the current time to
     * choose which date's program to query.
     */
    private int zoneOffset;
    /**
     * Value of Variable.Mix12SubscribeRefreshTime last applied by refreshAllData; it stops the
     * same cache state from being applied twice.
     */
    private long lastLoadTimestamp;
    /**
     * 1 selects the direct member list; any other value, including the default 0, selects the
     * two-step member-then-anchor path.
     */
    private int anchorListStyle = 0;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The steps run in a fixed order: arguments are read first, then initView finds
        // recyclerViewLayout, which initRecyclerLayout needs. Event registration here pairs with
        // the unregister in onDestroy.
        mContentView = inflater.inflate(R.layout.mix_media_style_19_channel_fragment, null);
        getCurrentChannelId();// 获取传递进来参数
        initView();
        initBaseViews(mContentView);
        initRecyclerLayout();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Missing config falls back to "0", which means the two-step path.
        anchorListStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/anchorListStyle", "0"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when nothing is shown, so returning to an already filled list does not
        // refetch it.
        if (ListUtils.isEmpty(adapter.getItems())) {
            refresh();
        }
    }

    private void initView() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.rvl_channel_fragment);
    }

    private void initRecyclerLayout() {
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.setListLoadCall(this);
        // The adapter gets anchorListStyle as it stands when this runs; a later change to the
        // field is not passed to it.
        adapter = new ModMixMedia19ZhuboAdapter(mContext, sign, anchorListStyle);
        recyclerViewLayout.setAdapter(adapter);
    }

    /**
     * 获取当前频道ID
     */
    private void getCurrentChannelId() {
        // Without arguments channelId stays null until setChannelId supplies it.
        if (getArguments() == null)
            return;
        channelId = getArguments().getString("id");
    }

    private void getZhuBoInfos(final String channelId, final boolean isRefresh) {
        // Load-more continues after what is shown; with 20 items loaded the next page requests
        // offset=20.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "anchor_list") + "&need_manager=1&user_id=" + channelMemberId;
        final String tempUrl = url + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(tempUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // An invalid response on refresh empties the list and caches the raw result
                    // under the request URL. On load-more it means the end of the data, so
                    // pull-load is turned off.
                    if (!ValidateHelper.isValidData(mContext, result)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, result, tempUrl);
                        }
                        return;
                    }

                    ArrayList<ZhuboInfo> zhuboList = pareUtil.getAnchorList(result);
                    // An empty page leaves pull-load on, unlike the invalid-response case above.
                    if (zhuboList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(zhuboList);
                    }

                    // Reached only on the valid-response path; it turns load-more back on after a
                    // refresh following an earlier end-of-data.
                    recyclerViewLayout.setPullLoadEnable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after the early return above, so the loading
                    // state always ends after any success callback.
                    recyclerViewLayout.showData(false);
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Keeps the rows already shown on a failed load-more and shows the failure view
                // only when nothing is listed.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.error_connection));
                }
            }
        });
    }

    public void refresh() {
        // A no-op before the view is built, because the layout does not exist yet.
        if (recyclerViewLayout == null) {
            return;
        }
        loadDatas(channelId, true);//刷新时从0开始加载
    }

    private void getChannelMember() {
        // programId is set only through setChannelId, so both ids must arrive that way or from the
        // arguments before this lookup can run.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(programId)) {
            return;
        }
        // zoneOffset counts days: an offset of 1 adds 86,400,000 ms, so the query uses tomorrow's
        // yyyy-MM-dd date.
        String date = DataConvertUtil.timestampToString(System.currentTimeMillis() + zoneOffset * 1000 * 60 * 60 * 24, "yyyy-MM-dd");
        String tempUrl = ConfigureUtils.getUrl(api_data, "channel_member") + "&channel_id=" + channelId
                + "&date=" + date + "&program_id=" + programId;

        mDataRequestUtil.request(tempUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    recyclerViewLayout.showData(false);
                    return;
                }
                // The parsed member id is stored so that later load-more calls through
                // getZhuBoInfos reuse it without repeating this lookup.
                channelMemberId = pareUtil.getMemberId(result);
                if (!TextUtils.isEmpty(channelMemberId)) {
                    getZhuBoInfos(channelId, true);
                } else {
                    // When no member is found, old anchors are cleared so the list does not show a
                    // previous program's anchors.
                    adapter.clearData();
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                ValidateHelper.showFailureError(mActivity, errorInfo);
                recyclerViewLayout.showData(false);
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        loadDatas(channelId, isRefresh);
    }

    private void loadDatas(String channelId, boolean isRefresh) {
        if (anchorListStyle == 1) {
            getMemberList(channelId, isRefresh);
        } else {
            // In the two-step style only a refresh looks the member id up again; load-more uses
            // the channelMemberId already stored.
            if (isRefresh) {
                getChannelMember();
            } else {
                getZhuBoInfos(channelId, false);
            }
        }
    }

    private void getMemberList(String channelId, final boolean isRefresh) {
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // Pages by channel_id alone, with no member lookup or date.
        String url = ConfigureUtils.getUrl(api_data, "channel_member") + "&channel_id=" + channelId;
        final String tempUrl = url + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(tempUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Every refresh response is cached before parsing, whether or not it holds
                    // items.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, tempUrl);
                    }

                    ArrayList<ZhuboInfo> anchorList = pareUtil.getMemberList(result);
                    if (anchorList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(anchorList);
                    }

                    recyclerViewLayout.setPullLoadEnable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recyclerViewLayout.showData(false);
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.error_connection));
                }
            }
        });
    }

    @Override
    public void left2Right() {

    }

    public void clearDatas() {
        // The adapter is null until getContentView has run.
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public void setChannelId(String channelId, String programId) {
        this.channelId = channelId;
        this.programId = programId;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The bundle carries an anchor id and its new follow state. Every listed item with that id
        // is set to "1" or "0", and the rows are redrawn with the "notifyChange" payload.
        if (EventUtil.isEvent(eventBean, "community3_attention_sign", "community3_attention_action")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                if (bundle != null) {
                    String id = bundle.getString("id", "");
                    boolean is_care = bundle.getBoolean("is_care");
                    if (adapter != null && adapter.getItems() != null) {
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            ZhuboInfo zhuboInfo = (ZhuboInfo) adapter.getItems().get(i);
                            if (TextUtils.equals(id, zhuboInfo.getId())) {
                                zhuboInfo.setIs_care(is_care ? "1" : "0");
                            }
                        }
                        adapter.notifyItemRangeChanged(adapter.getStart(), adapter.getItemCount(), "notifyChange");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the event cannot be applied, for example because the object is not a Bundle,
                // the list is reloaded from offset 0 instead.
                onLoadMore(recyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) ||
                TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            refreshAllData();
        } else if (EventUtil.isEvent(eventBean, sign, "zone_program")) {
            int tempOffset = (Integer) eventBean.object;
            if (zoneOffset != tempOffset) {
                zoneOffset = tempOffset;
                refresh();
            }
        }
    }

    /**
     * 根据订阅缓存刷新列表中的关注状态
     */
    private void refreshAllData() {
        // The guard value is set before the loop, so a state is marked applied even if the loop
        // later throws.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    ZhuboInfo zhuboInfo = (ZhuboInfo) adapter.getItems().get(i);
                    if (!TextUtils.isEmpty(zhuboInfo.getId())) {
                        Boolean is_care = SubscribeActionUtil.careMap.get(zhuboInfo.getId());
                        // A missing or false cache entry counts as not followed; items with an
                        // empty id keep their current flag.
                        zhuboInfo.setIs_care(is_care != null && is_care ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(adapter.getStart(), adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
