/*
 * Lists one day's programmes of a channel and lets the user play one that has begun. Parameters
 * arrive through the constructor or setliveProgramParams. The list loads when the view is first
 * built and again on each later parameter change. Each load replaces the adapter, selects
 * nowPosition and posts "refreshDrama" with the new adapter. A tap on a playable programme goes to
 * the ComLiveInteractiveListener, which receives the programme text and the bean to load.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live interactive screen's programme tab: the day's schedule ("program" &channel_id &zone).
 * The programme on air is marked on first load; a tapped one that has started plays.
 */
public class ComLiveInteractiveStyle2ProgramFragment extends BaseFragment {
    private String channel_name, channel_id;
    /**
     * day is sent as the zone parameter, and only day 0 can take the parser's current position.
     */
    private int nowPosition, day;
    /**
     * isFirst means the next day-0 load takes its position from the parser; it is cleared once
     * that happens.
     */
    private boolean isFirst, isAudio;
    private ComLiveInteractiveListener listener;
    private ListView listView;
    private LiveInteractiveProgramType2Adapter adapter;

    public ComLiveInteractiveStyle2ProgramFragment() {
    }

    public ComLiveInteractiveStyle2ProgramFragment(Map<String, String> module_data, String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
        this.module_data = module_data;
        // listView is still null here, so nothing loads yet; the load happens in onCreateView.
        setliveProgramParams(channel_name, channel_id, nowPosition, isFirst, isAudio, day);
    }

    public void setLiveInteractiveListener(ComLiveInteractiveListener listener) {
        this.listener = listener;
    }

    public void setliveProgramParams(String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
        this.day = day;
        // Before the view exists, the parameters are only stored.
        if (listView != null) loadProgram();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_list_layout, null);
            listView = mContentView.findViewById(R.id.interactive_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PlayBean bean = (PlayBean) adapter.getItem(position);
                    // A tap is ignored when display is "0", or when DataConvertUtil.compareTime
                    // answers true for the start (dates plus start_time) against now, both at
                    // minute precision.
                    boolean coming = "0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(
                            DataConvertUtil.formatTime(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                            DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                    // With no listener, nothing can play the programme, so the tap is ignored as
                    // well.
                    if (coming || listener == null) {
                        return;
                    }
                    // The bean is marked live when zhi_play is "1", before it goes to the
                    // listener.
                    bean.setLive("1".equals(bean.getZhi_play()));
                    listener.setProgramText(channel_name, bean.getTheme());
                    listener.loadVideoHandler(bean);
                    // The highlight moves only after the listener has been given the programme.
                    adapter.setSelected(position);
                }
            });
            loadProgram();
        }
        // A reused content view may still belong to an earlier container, and adding it again
        // would throw.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void loadProgram() {
        // With no channel id, no request is sent.
        if (TextUtils.isEmpty(channel_id)) {
            return;
        }
        // day becomes the zone query value; for example, day 1 adds "&zone=1".
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + day;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<PlayBean> list = LiveJsonParse.parseJsonPlayData(response);
                // Each load makes a new adapter, and the tap handler reads this field, so taps
                // always see the latest list.
                adapter = new LiveInteractiveProgramType2Adapter(mContext, module_data, list);
                listView.setAdapter(adapter);
                // Only the first day-0 load reads the static LiveJsonParse.nowPosition right after
                // parsing. Later loads keep the stored nowPosition.
                if (isFirst && day == 0) {
                    nowPosition = LiveJsonParse.nowPosition;
                    isFirst = false;
                }
                // Guards an index past the list; for example, nowPosition 5 with 3 programmes
                // selects nothing.
                if (nowPosition < list.size()) {
                    adapter.setSelected(nowPosition);
                    listView.setSelection(nowPosition);
                }
                // Receivers under this fragment's sign get the new adapter after every load.
                EventUtil.getInstance().post(sign, "refreshDrama", adapter);
            }
        }, null);
    }
}
