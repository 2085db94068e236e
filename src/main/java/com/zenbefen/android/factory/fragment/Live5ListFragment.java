/*
 * Shows a list of live channels fetched page by page from the "channel" API URL, optionally beside
 * a left column of channel nodes loaded from "channel_node". Picking a node arrives as an event
 * signed "Live5chanalListAdapter", which sets nodeId, clears the list and reloads with a node_id
 * parameter. A refresh first fills an empty list from the local cache keyed by the request URL,
 * then replaces it with the network result and saves that response back. The chosen channel goes
 * out as "refresh_live_bean" events on sign, and the same events record currentPlayId, which is
 * handed to the adapter before each node reload.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Live5ListAdapter;
import com.zenbefen.android.factory.adapter.Live5chanalListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * ListViewLayout calls onLoadMore through DataLoadListener for both pull-to-refresh and paging,
 * and this fragment calls it directly for the first load.
 */
public class Live5ListFragment extends BaseFragment implements DataLoadListener {

    public Live5ListAdapter adapter;
    private ListViewLayout listView;
    /**
     * Set to true at the end of every successful response callback and never reset, so the
     * autoPlay block can run only before the first response has been handled.
     */
    public boolean dataIsInView = false;
    private RecyclerView recyclerView;
    private Live5chanalListAdapter mChanalListAdapter;
    private String isShowLeftColumn;
    private String nodeId;
    /**
     * Id of the channel in the latest "refresh_live_bean" event, passed to the adapter through
     * setCurrentPlayId before a node reload.
     */
    private String currentPlayId;
    private FrameLayout program_layout;
    /**
     * Only the four-argument constructor sets this, so an instance built with the two-argument one
     * never auto-plays a channel.
     */
    private boolean autoPlay = false;
    private String initId;

    /**
     * Leaves nodeId null, so the first request has no node_id unless the left column supplies one.
     */
    public Live5ListFragment(Map<String, String> map, String initId) {
        module_data = map;
        this.initId = initId;
    }

    public Live5ListFragment(Map<String, String> map, String initId, String nodeId, boolean autoPlay) {
        module_data = map;
        this.initId = initId;
        this.nodeId = nodeId;
        this.autoPlay = autoPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in mContentView, so the setup below, including the event
        // registration, runs once per instance even if onCreateView is called again.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live5_list_layout, null);
            recyclerView = (RecyclerView) mContentView.findViewById(R.id.week_recycleview);
            listView = mContentView.findViewById(R.id.ListViewLayout);
            listView.setListLoadCall(this);
            listView.setIsPullRefreshInEmpty(true);
            listView.setBackgroundColor(Color.WHITE);
            adapter = new Live5ListAdapter(mContext, sign);
            listView.setAdapter(adapter);
            listView.getListView().setPullLoadEnable(false);

            mChanalListAdapter = new Live5chanalListAdapter(mContext);
            recyclerView.setAdapter(mChanalListAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // isShowLeftColumn comes from getModuleData and defaults to "0". With the column
            // shown, the first channel load waits until getChannelNode has set nodeId; an empty
            // node list or an error loads without changing nodeId.
            if (!ConvertUtils.toBoolean(isShowLeftColumn)) {
                onLoadMore(listView, true);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                getChannelNode();
            }

            EventUtil.getInstance().register(this);
        }
        // A View can have only one parent, and adding a reused view that is still attached throws
        // IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        isShowLeftColumn = ConfigureUtils.getMultiValue(module_data, "attrs/isShowLeftColumn", "0");
    }

    private void getChannelNode() {
        String url = ConfigureUtils.getUrl(api_data, "channel_node");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> list = LiveJsonParse.parseLiveTabList(response);
                if (list == null || list.isEmpty()) {
                    onLoadMore(listView, true);
                    return;
                }
                // Highlights the first node so the column matches the nodeId set two lines below.
                mChanalListAdapter.setData(list);
                mChanalListAdapter.setSelected(0);
                nodeId = list.get(0).getId();
                onLoadMore(listView, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                onLoadMore(listView, true);
            }
        });
    }

    public void checkBroadCastData(String id) {
        adapter.checkBroadcastId(id);
    }

    /**
     * When this tab becomes visible and has items, it re-posts the selected channel. With no
     * selection it picks item 0, marks it selected and posts that, so five items and no selection
     * yield item 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (adapter != null && adapter.getSize() > 0) {
                LiveChannelBean bean = adapter.getSelectedItem();
                if (bean == null) {
                    bean = (LiveChannelBean) adapter.getItem(0);
                    adapter.setSelectedPos(0, bean.getId());
                }
                EventUtil.getInstance().post(sign, "refresh_live_bean", bean);
            }
        }
    }


    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Before onCreateView builds the adapter, load requests are dropped.
        if (adapter == null) return;
        // Refresh always asks from offset 0; load-more starts at the current item count, so with
        // 20 items the URL gets "&offset=20".
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        }
        // Parameters are appended with "&", so the configured channel URL must already carry its
        // own query part.
        StringBuilder builder = new StringBuilder(ConfigureUtils.getUrl(api_data, "channel"));
        builder.append("&offset=").append(offset);
        if (!TextUtils.isEmpty(nodeId)) {
            builder.append("&node_id=").append(nodeId);
        }
        final String url = builder.toString();
        // The cache key is the full URL, including node_id, so each node has its own cached first
        // page, shown only while the list is still empty.
        if (isRefresh && adapter.isEmpty()) {//刷新且第一次进来
            DBListBean mListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (mListBean != null) {
                ArrayList<LiveChannelBean> mData = LiveJsonParse.getChannelData(mListBean.getData());
                xListLayout.setRefreshTime(mListBean.getSave_time());
                adapter.appendData(mData);
                xListLayout.showData(false);
            }
        }

        // The network request is always made, even after a cache hit; a successful refresh then
        // clears the cached items before appending.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data a refresh changes nothing beyond the finally block, while a
                    // load-more turns paging back on and shows the "no more data" toast.
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, under the same URL used for the
                            // lookup above.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<LiveChannelBean> mData = null;
                        // A parse failure is swallowed and handled the same way as an empty
                        // result.
                        try {
                            mData = LiveJsonParse.getChannelData(response);
                        } catch (Exception e) {
                        }
                        // An empty refresh shows the failure view; an empty next page only shows a
                        // toast and keeps the current items.
                        if ((mData == null) || (mData.size() == 0)) {
                            if (isRefresh) {
                                xListLayout.showFailure();
                            } else {
                                CustomToast.showToast(mContext, "没有更多数据", 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(mData);
                            // Paging stays on only when a full page came back: a page shorter than
                            // Variable.DEFAULT_COUNT turns pull-load off.
                            xListLayout.setPullLoadEnable(mData.size() >= Variable.DEFAULT_COUNT);

                            // Runs only for the first response that reaches the finally block, and
                            // only when autoPlay is set and checkBroadcastId(initId) returns
                            // false. It then plays and selects the first channel.
                            if (!dataIsInView && !adapter.checkBroadcastId(initId) && autoPlay) {//第一次進來
                                if (mData.get(0) != null) {
                                    LiveChannelBean bean = mData.get(0);
                                    EventUtil.getInstance().post(sign, "refresh_live_bean", bean);
                                    EventUtil.getInstance().post(sign, "refresh_stream_bean", bean.getChannel_stream());
                                    adapter.setSelectedPos(0, bean.getId());
                                }
                            }
                        }
                        // The return still passes through finally, so showData and dataIsInView
                        // also happen on this path.
                        return;
                    } else {
                        if (!isRefresh) {//列表，没有更多数据，需要设置一下LoadEnable为true
                            xListLayout.setPullLoadEnable(true);
                            CustomToast.showToast(mContext, "没有更多数据", 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success callback, including the empty-refresh branch after
                    // showFailure and after a caught exception.
                    xListLayout.showData(true);
                    dataIsInView = true;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                // The error path does not set dataIsInView, so auto-play can still happen on a
                // later successful response.
                ValidateHelper.showFailureError(mActivity, statusCode);
                xListLayout.showFailure();
            }
        });

    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Any event with a null object is ignored, node selections included.
        if (eventBean.object == null) return;
        // Audio and video tab refresh events carry a channel id string; the adapter marks that id
        // and no further checks run.
        if (TextUtils.equals(eventBean.action, "REFRESH_TAB_AUDIO_CHANNEL")) {
            checkBroadCastData((String) eventBean.object);
            return;
        } else if (TextUtils.equals(eventBean.action, "REFRESH_TAB_VIDEO_CHANNEL")) {
            checkBroadCastData((String) eventBean.object);
            return;
        }
        // The object of a left-column node event is the node id used as node_id in the next
        // request.
        if (TextUtils.equals(eventBean.sign, "Live5chanalListAdapter")) {
            if (adapter != null && listView != null) {
                nodeId = (String) eventBean.object;
                // Clearing first makes the adapter empty, so onLoadMore shows the cached first
                // page for the new node before the network reply.
                adapter.clearData();
                adapter.setCurrentPlayId(currentPlayId);
                onLoadMore(listView, true);

            }
        }
        // This also matches this fragment's own "refresh_live_bean" posts, so currentPlayId
        // follows whichever channel was last sent.
        if (eventBean.action.equals("refresh_live_bean") && eventBean.object instanceof LiveChannelBean) {
            currentPlayId = ((LiveChannelBean) eventBean.object).getId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call made when the view was first built.
        EventUtil.getInstance().unregister(this);
    }
}
