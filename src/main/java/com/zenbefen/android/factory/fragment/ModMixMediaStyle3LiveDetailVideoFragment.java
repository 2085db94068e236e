/*
 * Plays a video channel live and lets its programme list switch the player to other streams.
 * getModuleData collects the string arguments and the id. getContentView builds the view once,
 * puts a new player into the top layout, registers for events and requests the channel. The
 * channel response configures the player and adds the programme fragment with this fragment as its
 * MixMediaListener, so its picks arrive at loadVideoHandler and setProgramText. Orientation
 * changes resize the player and hide or show the programmes, and lifecycle callbacks are passed on
 * to the player.
 */
package com.zenbefen.android.factory.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MixMedia live detail of a video channel: the player on top ("channel_detail"), the day tabs of
 * the channel's programmes below; a picked past programme plays back.
 */
public class ModMixMediaStyle3LiveDetailVideoFragment extends BaseSimpleFragment implements MixMediaListener {
    protected String id;
    /** The link's parameters (the string arguments). */
    protected Map<String, String> mxuParamsMap = new HashMap<>();
    protected FrameLayout program_layout;
    protected VideoPlayerBase mVideoPlayer;
    /**
     * Null until the channel response arrives.
     */
    protected ModMixMediaStyle3LiveProgramFragment mLive2ProgramFragment;

    public ModMixMediaStyle3LiveDetailVideoFragment() {
    }

    public ModMixMediaStyle3LiveDetailVideoFragment(String id) {
        this.id = id;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle args = getArguments();
        for (String key : args == null ? new ArrayList<String>() : args.keySet()) {
            if (args.get(key) instanceof String) mxuParamsMap.put(key, args.getString(key));
        }
        // An id given to the constructor wins over the "id" argument.
        if (id == null) id = mxuParamsMap.get("id");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.mixmedia3_live_detail, null);
            program_layout = mContentView.findViewById(R.id.program_layout);
            mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
            ((LinearLayout) mContentView.findViewById(R.id.mixmedia3_live_top_layout)).addView(mVideoPlayer);
            // Registered once with the view; onDestroy unregisters.
            EventUtil.getInstance().register(this);
            loadChannel();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Subclasses decide this through needToHideTopView; here it is always false, so the bar
        // shows.
        if (needToHideTopView()) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /** True when the player, not the action bar, takes the top of the screen. */
    protected boolean needToHideTopView() {
        return false;
    }

    private void loadChannel() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                if (list == null || list.isEmpty()) {
                    return;
                }
                MixMediaChannelBean bean = list.get(0);
                actionBar.setTitle(bean.getName());
                // A live, playable bean built from the channel's id and stream is the first thing
                // played.
                PlayBean playBean = new PlayBean();
                playBean.setId(bean.getId());
                playBean.setM3u8(bean.getM3u8());
                playBean.setLive(true);
                playBean.setCanplay(true);
                // Sized from the channel's ratio against Variable.WIDTH, and started in portrait
                // to match the layout with the programmes shown.
                mVideoPlayer.setVideoLayoutBaseData(sign, module_data, bean.getRatioWidth(), bean.getRatioHeight(), Variable.WIDTH)
                        .displayLogo(bean.getLogo()).setLive(true).setProgramName(bean.getName() + " " + bean.getCur_program_name())
                        .onOrientationPortrait();
                // No ad data on the first play; later switches reuse the player's own
                // getAdbasebean.
                mVideoPlayer.initAdData(null, playBean);
                // Zone and position start at 0, unlike the audio page, which restores them for a
                // channel already playing.
                mLive2ProgramFragment = new ModMixMediaStyle3LiveProgramFragment(module_data, bean.getName(), id, 0, 0, true, false);
                mLive2ProgramFragment.setLiveInteractiveListener(ModMixMediaStyle3LiveDetailVideoFragment.this);
                // commitAllowingStateLoss keeps a late response from throwing after the state has
                // been saved.
                getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commitAllowingStateLoss();
            }
        }, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls onConfigurationChanged only when the activity handles the change itself
        // instead of being recreated.
        changeConfiguration(newConfig);
    }

    /** Landscape gives the player the whole screen; portrait brings the programmes back. */
    protected void changeConfiguration(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        program_layout.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (landscape) {
            mVideoPlayer.onOrientationLandscape();
        } else {
            mVideoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        // Channel and programme are joined by a space; for example, "A" and "News" give "A News".
        mVideoPlayer.setProgramName(channelName + " " + programName);
    }

    @Override
    public void loadVideoHandler(String m3u8, ArrayList<VideoRateBean> channel_stream) {
        // Keeps the player's current ad data and swaps in the picked stream.
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), m3u8);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> channel_stream) {
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), playBean);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events with this page's sign that carry a DataListAdapter are handed to the player.
        if (EventUtil.isEvent(event, sign, "refreshDrama") && event.object instanceof DataListAdapter) {
            mVideoPlayer.setDramaAdapter((DataListAdapter) event.object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only after the view is built, so lifecycle calls before that are
        // skipped.
        if (mVideoPlayer != null) mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // Unregisters from events before destroying the player.
        if (mVideoPlayer != null) mVideoPlayer.onDestroy();
    }
}
