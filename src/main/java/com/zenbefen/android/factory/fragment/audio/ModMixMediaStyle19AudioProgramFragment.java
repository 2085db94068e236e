/*
 * Shows one channel's program list for one zone, in a recycler view with pull-to-refresh and
 * pull-to-load both turned off. The owner sets the channel id and zone; then onResume fetches the
 * list, but only while no list is cached. A successful fetch replaces the adapter contents, clears
 * the playing mark and scrolls near the live entry. Later, resetAdapterSelected and notifyAdapter
 * let the owner mark and redraw the playing row, and onLoadMore with isRefresh drops the cache and
 * fetches again.
 */
package com.zenbefen.android.factory.fragment.audio;

import android.view.LayoutInflater;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19AudioProgramInfoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 说明  类型19节目单界面
 *
 */

public class ModMixMediaStyle19AudioProgramFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    /**
     * Holds the last non-empty parsed list; its emptiness alone decides whether onResume fetches.
     */
    private ArrayList<PlayBean> programBeans = new ArrayList<>();
    private String channelId;
    private int zone;
    private ModMixMedia19AudioProgramInfoAdapter adapter;
    private RecyclerViewLayout recyclerViewLayout;

    /**
     * Stays -1 until setFragmentIndex is called, and initView hands it to the adapter once, so it
     * must be set before the view is built.
     */
    private int mIndex = -1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_channel_fragment, null);
        initView();
        return mContentView;
    }

    private void initView() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.rvl_channel_fragment);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(false);
        adapter = new ModMixMedia19AudioProgramInfoAdapter(mContext, sign);
        adapter.setFragmentIndex(getFragmentIndex());
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment reuses the cached list; clearData empties it so that the next
        // resume fetches again.
        if (ListUtils.isEmpty(programBeans)) {
            getProgramData(channelId, zone);
        }
    }

    /**
     * The zone goes to the adapter before the request, and the URL is the "program" endpoint plus
     * channel_id and zone.
     */
    private void getProgramData(String channelId, final int zone) {
        if (adapter != null) {
            adapter.setZone(zone);
        }
        String url = ConfigureUtils.getUrl(api_data, "program");
        url = url + "&channel_id=" + channelId + "&zone=" + zone;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {
                if (!ValidateHelper.isValidData(mContext, string)) {
                    recyclerViewLayout.showFailure();
                    return;
                }
                ArrayList<PlayBean> tempProgramBeans = MixMediaJsonParse.parseProgramData(string);
                // An empty parse leaves the previous programBeans and adapter rows in place and
                // only ends the loading state.
                if (ListUtils.isEmpty(tempProgramBeans)) {
                    recyclerViewLayout.showData(true);
                    return;
                }
                programBeans = tempProgramBeans;
                adapter.clearData();
                adapter.appendData(programBeans);
                // Positions in the new list don't line up with the old one, so no row stays marked
                // as playing.
                adapter.setSelectedPlayingPosition(-1);
                scrollToLivePosition();
                recyclerViewLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String string) {
                recyclerViewLayout.showFailure();
            }
        });
    }

    /**
     * Only stores the zone and passes it to the adapter if one exists; the new zone is used on the
     * next fetch.
     */
    public void setZone(int zone) {
        this.zone = zone;
        if (adapter != null) {
            adapter.setZone(zone);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void left2Right() {

    }

    public int getFragmentIndex() {
        return mIndex;
    }

    public void setFragmentIndex(int index) {
        this.mIndex = index;
    }

    public void resetAdapterSelected(int pos) {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPlayingPosition(pos);
    }

    public void notifyAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the row just before the first live program so that one earlier entry stays
     * visible. For example, live at index 5 scrolls to 4; live at 0 gives -1, which becomes 0;
     * with no live entry the position stays 0.
     */
    private void scrollToLivePosition() {
        int pos = 0;
        for (int i = 0; i < programBeans.size(); i++) {
            PlayBean play = programBeans.get(i);
            if (play.isLive()) {
                pos = i - 1;
                break;
            }
        }
        if (pos < 0) {
            pos = 0;
        }
        recyclerViewLayout.getRecyclerview().scrollToPosition(pos);
    }

    //清除数据
    public void clearData() {
        programBeans.clear();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Only a refresh fetches; a load-more call does nothing.
        if (isRefresh) {
            clearData();
            getProgramData(channelId, zone);
        }
    }
}
