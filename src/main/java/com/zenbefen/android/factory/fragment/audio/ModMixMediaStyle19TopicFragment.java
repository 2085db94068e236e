/*
 * Shows a paged, pull-to-refresh list of topics for one channel, with an optional header
 * describing the program now playing. getContentView builds the view, registers for bus events,
 * reads the channel id and wires the list layout to this fragment as its load listener. Each load
 * goes through onLoadMore to getTopicInfo, which sends the channel id, an offset and a program
 * time to the topic API. Results replace or extend the adapter, then showHeadInfo syncs the header
 * with the stored PlayBean. Play and refresh bus events supply a program start timestamp that
 * later loads reuse.
 */
package com.zenbefen.android.factory.fragment.audio;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMIxMedia19TopicAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constrants.pareUtil;
import com.zenbefen.android.factory.model.TopicInfo;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 话题tab
 */
public class ModMixMediaStyle19TopicFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private ModMIxMedia19TopicAdapter adapter;
    private LinearLayout llTopicHeader;
    private CircleImageView ivTopicHeadIcon;
    private TextView tvTopicNickname, tvTopicTime;
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Program shown in the header; set only through setPlayBean, and null hides the header.
     */
    private PlayBean playBean;
    /**
     * mProgramTime holds the start timestamp from the last play or refresh event, reused by every
     * later onLoadMore; while it is unset, requests fall back to the current time.
     */
    private String channelId, mProgramTime;
    //是否显示播放频道，节目信息
    private boolean showProgramInfo;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        this.mContentView = inflater.inflate(R.layout.mix_media_style_19_topic_fragment, null);
        // Paired with the unregister call in onDestroy, so events reach this fragment for the
        // whole lifetime of its view.
        registerEventBus();
        getCurrentChannelId();
        // initView must run before initRecyclerLayout, which uses the recyclerViewLayout and
        // llTopicHeader fields assigned there.
        initView();
        initRecyclerLayout();
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The attribute defaults to "1" when absent; the boolean decides in initRecyclerLayout
        // whether the header view is attached to the list.
        String show = ConfigureUtils.getMultiValue(module_data, "attrs/showProgramInfo", "1");
        showProgramInfo = ConvertUtils.toBoolean(show, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the list is empty, so returning to this fragment keeps items already
        // loaded instead of reloading them.
        if (ListUtils.isEmpty(adapter.getItems())) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void left2Right() {

    }

    private void initView() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        //话题头部信息
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_topic_head, null);
        // The header comes from its own inflated layout with no parent, so it appears only if
        // handed to the list as its header.
        llTopicHeader = (LinearLayout) headerView.findViewById(R.id.ll_topic_header);
        ivTopicHeadIcon = (CircleImageView) headerView.findViewById(R.id.iv_topic_head_icon);
        tvTopicNickname = (TextView) headerView.findViewById(R.id.tv_topic_nickname);
        tvTopicTime = (TextView) headerView.findViewById(R.id.tv_topic_time);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.rvl_topic_fragment);
    }

    private void initRecyclerLayout() {
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(Color.parseColor("#F5F7F9"));
        if (showProgramInfo) {
            recyclerViewLayout.setHeaderView(llTopicHeader);
        }
        // Created once here; onResume and the load paths assume it is non-null after
        // getContentView.
        adapter = new ModMIxMedia19TopicAdapter(mContext, sign, module_data);
        recyclerViewLayout.setAdapter(adapter);
    }

    private void getCurrentChannelId() {
        if (getArguments() == null) {
            return;
        }
        // Channel id comes from the "id" argument; setChannelId may replace it later, and
        // getTopicInfo does nothing while it is empty.
        channelId = getArguments().getString("id");
    }

    private void showHeadInfo() {
        // The header is hidden whenever the list has no items or no program is set, so it never
        // appears above an empty list.
        if (adapter == null || ListUtils.isEmpty(adapter.getItems())) {
            Util.setVisibility(llTopicHeader, View.GONE);
            return;
        }
        if (playBean == null) {
            Util.setVisibility(llTopicHeader, View.GONE);
            return;
        }
        Util.setVisibility(llTopicHeader, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, playBean.getImg(), ivTopicHeadIcon);
        Util.setText(tvTopicNickname, playBean.getTitle());
        String dates = playBean.getDates();
        String monthDay = "";
        if (!TextUtils.isEmpty(dates)) {
            // Keeps the second and third dash-separated parts, so "a-b-c" gives "b-c"; fewer than
            // three parts leave it empty.
            String[] split = dates.split("-");
            if (split.length >= 3) {
                monthDay = split[1] + "-" + split[2];
            }
        }
        String startTime = "";
        String start = playBean.getStart_time();
        if (!TextUtils.isEmpty(start)) {
            // Drops seconds, so "08:30:00" becomes "08:30"; the end time below is cut the same
            // way, giving a label like "b-c 08:30-09:00".
            String[] split = start.split(":");
            if (split.length >= 2) {
                startTime = split[0] + ":" + split[1];
            }
        }
        String endTime = "";
        String time = playBean.getEnd_time();
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            if (split.length >= 2) {
                endTime = split[0] + ":" + split[1];
            }
        }
        Util.setText(tvTopicTime, monthDay + " " + startTime + "-" + endTime);
    }

    private void getTopicInfo(String channelId, final boolean isRefresh, String programTime) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // A refresh starts at zero; a load-more starts after the items already held, so with 20
        // items the next page requests offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String apiUrl = ConfigureUtils.getUrl(api_data, "topic_list");
        //话题
        apiUrl = apiUrl + "&post_fid=0&except_activity=3&channel_id=" + channelId;
        apiUrl = apiUrl + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset;
        // The timestamp is in seconds and is scaled to milliseconds for formatting; if it converts
        // to zero or less, the current time is sent instead.
        long programSeconds = ConvertUtils.toLong(programTime);
        apiUrl = apiUrl + "&program_time=" + (programSeconds > 0
                ? DataConvertUtil.timestampToString(programSeconds * 1000, "yyyy-MM-dd HH:mm")
                : DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"));
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(apiUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // For invalid responses on refresh, an empty-looking body ("", "[]", "\"\"",
                // "null", "{}") clears the list and shows the empty state, while anything else
                // shows failure; on load-more only a toast appears.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    if (isRefresh) {
                        if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"")
                                || response.equalsIgnoreCase("null") || response.equals("{}")) {
                            if (adapter != null) {
                                adapter.clearData();
                            }
                            recyclerViewLayout.showEmpty();
                        } else {
                            recyclerViewLayout.showFailure();
                        }
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                    // Every exit path stops the refresh indicator and recomputes the header, so
                    // the header tracks whether the list now has items.
                    recyclerViewLayout.stopRefresh();
                    showHeadInfo();
                    return;
                }
                ArrayList<TopicInfo> topicInfos = pareUtil.getTopicList(response);
                if (ListUtils.isEmpty(topicInfos)) { //无数据情况
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerViewLayout.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                } else {  //有数据情况
                    // A refresh clears before appending so the new page replaces the list; a
                    // load-more appends to what is already shown.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(topicInfos);
                    recyclerViewLayout.showData(true);
                }
                recyclerViewLayout.stopRefresh();
                showHeadInfo();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Network errors keep existing items: a refresh shows the failure view and a
                // load-more only shows a toast.
                if (isRefresh) {
                    recyclerViewLayout.showFailure();
                } else {
                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                }
                recyclerViewLayout.stopRefresh();
                showHeadInfo();
            }
        });
    }

    public void refresh() {
        // Does nothing until getContentView has created the list layout.
        if (recyclerViewLayout == null) return;
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Uses the program time of the last event, so paging stays on the same program as the
        // first page.
        getTopicInfo(channelId, isRefresh, mProgramTime);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Both actions take the same path: a forced refresh for the program carried by the event.
        switch (eventBean.action) {
            case "action_play_audio_program":
            case "action_refresh_topic":
                // This local variable shadows the field, so the event does not change the header;
                // only setPlayBean does.
                PlayBean playBean = (PlayBean) eventBean.object;
                if (playBean == null) {
                    return;
                }
                String programTime = playBean.getStartTimeStamp();
                this.mProgramTime = programTime;
                // Passes the new time directly and also stores it, so later load-more calls page
                // through the same program.
                getTopicInfo(channelId, true, programTime);
                break;
        }
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    /**
     * 在fragment中设置显示当前播放的频道/节目的信息
     */
    public void setPlayBean(PlayBean playBean) {
        // Updating the header right away lets it show as soon as both a program and list items
        // exist.
        this.playBean = playBean;
        showHeadInfo();
    }

    /**
     * 清空数据如：频道/节目切换过程中
     */
    public void clearDatas() {
        // Only empties the adapter; the header and the empty or data view state are left as they
        // were.
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public void setChannelId(String channelId) {
        // Does not start a load; the next refresh or load-more uses the new id.
        this.channelId = channelId;
    }

    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }
}
