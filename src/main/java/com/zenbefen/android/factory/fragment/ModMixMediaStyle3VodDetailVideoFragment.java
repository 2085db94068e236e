/*
 * Shows one on-demand column: a header built by initHeader, the column's name and brief from the
 * VodBean passed in, and a one-page list of its episodes. Loading the list fetches the "vod" API
 * for the column id, marks the first row selected and calls play for that row with tapped false. A
 * tap on a row comes back through onVodClick as play with tapped true. Subclasses replace
 * initHeader and play, so videoPlayer may stay null, and the lifecycle methods check for that.
 */
package com.zenbefen.android.factory.fragment;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19VodVideoDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnVodClickListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Style 3 on-demand column detail (video): the player over the column's name and brief and its
 * episodes (api "vod" &column_id); the first episode is set up on load, a tapped one plays.
 */
public class ModMixMediaStyle3VodDetailVideoFragment extends BaseSimpleFragment implements RecyclerDataLoadListener, OnVodClickListener {
    /**
     * The column id, sent as the column_id parameter of every load.
     */
    protected String id;
    /**
     * Its name titles both the bar and the page, so it must be set before the view is built; the
     * no-argument constructor leaves it null.
     */
    protected VodBean bean;
    /**
     * Created in getContentView and protected so subclasses can reach the episode rows.
     */
    protected ModMixMedia19VodVideoDetailAdapter adapter;
    /**
     * Created only by this class's initHeader.
     */
    private VideoPlayerBase videoPlayer;

    public ModMixMediaStyle3VodDetailVideoFragment() {
    }

    public ModMixMediaStyle3VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mixmedia3_vod_detail, null);
        // initHeader runs before startRefresh, so the header, and the player in this class, exist
        // before play is first called.
        initHeader((FrameLayout) mContentView.findViewById(R.id.mixmedia3_vod_header));
        Util.setText((TextView) mContentView.findViewById(R.id.mixmedia3_vod_title), bean.getName());
        Util.setText((TextView) mContentView.findViewById(R.id.mixmedia3_vod_brief), bean.getBrief());
        RecyclerViewLayout listLayout = mContentView.findViewById(R.id.mixmedia3_vod_list);
        adapter = new ModMixMedia19VodVideoDetailAdapter(mContext, module_data);
        adapter.setVodClickListener(this);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        // Pull loading is off: the column comes as one page, and onLoadMore replaces all rows each
        // time.
        listLayout.setPullLoadEnable(false);
        listLayout.startRefresh();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bean.getName());
        actionBar.setBackView(getString(R.string.base_back));
    }

    /** Puts the player on top. */
    protected void initHeader(FrameLayout header) {
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        header.addView(videoPlayer);
    }

    /** Sets the episode up in the player; tapped is false for the first one set up on load. */
    protected void play(VodBean item, boolean tapped) {
        // The player is laid out from the episode's own width-to-height ratio across
        // Variable.WIDTH, then given the episode's picture and title and switched to portrait
        // before the stream is handed over.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, item.getRatioWidth(), item.getRatioHeight(), Variable.WIDTH)
                .displayLogo(item.getIndexpic()).setProgramName(item.getTitle()).onOrientationPortrait();
        // tapped is not read here, so the first episode after loading and a tapped one are set up
        // alike; the PlayBean carries the episode's video as its m3u8 and is marked playable.
        PlayBean playBean = new PlayBean();
        playBean.setId(item.getId());
        playBean.setTitle(item.getTitle());
        playBean.setM3u8(item.getVideo());
        playBean.setImg(item.getIndexpic());
        playBean.setCanplay(true);
        videoPlayer.setPlayBean(playBean);
    }

    @Override
    public void onVodClick(VodBean vodBean) {
        play(vodBean, true);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, boolean isRefresh) {
        // For id "12", the request is the "vod" API URL followed by &column_id=12.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Rows are cleared before the answer is validated, so an invalid answer leaves an
                // empty list, which showData(true) then shows as empty. isRefresh is not read
                // because every load replaces the whole list.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response)) {
                    ArrayList<VodBean> list = MixMediaJsonParse.getVodList(response);
                    if (!list.isEmpty()) {
                        // The selection is set before the rows are added, so the first row is
                        // drawn marked and matches the episode that play sets up next.
                        adapter.setSelectedPosition(0);
                        adapter.appendData(list);
                        play(list.get(0), false);
                    }
                }
                recyclerLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the old rows stay, and only the failure view is shown.
                recyclerLayout.showFailure();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A subclass that overrides initHeader has no player, so the rotation is passed on only
        // when one exists.
        if (videoPlayer == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.onOrientationLandscape();
        } else {
            videoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }
}
