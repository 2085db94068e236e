/*
 * Shows a video-on-demand detail screen with a player at the top, the current item's title and
 * play count, and a list of items from the same column below. onCreate reads the column id, builds
 * the views and requests the list at offset 0. On success the first item is selected, loaded into
 * the player, and used to refresh the title, statistics and item request. List taps,
 * "drama_change" events and pull-up loads all work on the same adapter, and its items are rebuilt
 * into the player's episode list whenever an item is played or more items are appended. Lifecycle
 * callbacks are forwarded to the player, and onStop also ends the statistics task and reports a
 * disconnect with the playback position.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19VodVideoDetailAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnVodClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 点播视频详情页
 */
public class ModMixMediaStyle19VodVideoDetailActivity extends ModMixMediaStyle19BaseVodDetailActivity implements RecyclerDataLoadListener {
    private static final String TAG = "ModMixMediaStyle19VodVideoDetailActivity";

    private Context mContext;
    private LinearLayout llVodDetail;
    private RelativeLayout videoContainer;
    private VideoPlayerBase videoPlayer;
    private TextView tvVodDetailTitle;
    private TextView tvVodDetailPlayNum;
    private RecyclerViewLayout recyclerViewLayout;

    private ModMixMedia19VodVideoDetailAdapter adapter;
    /**
     * The item whose title and play count are on screen and which share() uses; only
     * refreshCurrentVideoInfo assigns it, so it stays null until the first list page arrives.
     */
    private VodBean currentVodBean;
    /**
     * Read from the launch bundle and sent as column_id in every list request; it stays null when
     * no bundle was passed.
     */
    private String currentVodId;
    /**
     * Config flag at attrs/isSupportLoadMore in module_data, defaulting to "0"; while it is false,
     * setPullLoadEnable keeps pull-up loading off whatever it is asked.
     */
    private boolean isSupportLoadMore;
    /**
     * Episode list handed to the player; sychonizedPlayBeans clears and rebuilds it from the
     * adapter items rather than editing single entries.
     */
    private List<PlayBean> playBeans = new ArrayList<>();
    /**
     * Play data for the item currently in the player, rebuilt by setPlayBean on each
     * setVideoPlayer call.
     */
    private PlayBean mPlayBean;

    /**
     * Statistics data for the current item, used to start the periodic statistics task and to
     * report the disconnect in onStop; null until an item has been shown.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    private ScheduledExecutorService mScheduledExecutorService;// 统计计算类
    /**
     * Handles "drama_change" events, whose object is the new list position; a position at or past
     * the item count is ignored. It moves the selection and refreshes the shown item's info, but
     * does not call setVideoPlayer.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "vod", "drama_change")){
            int position = (Integer) eventBean.object;
            if (position < adapter.getItems().size()){
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                refreshCurrentVideoInfo((VodBean) adapter.getItems().get(position));
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar builds its share icon with mContext, so mContext is assigned before the
        // base onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        // The order matters: currentVodId must be read before initCurrentVodDetail builds its URL,
        // and initView must run before initVodListData because that method uses recyclerViewLayout
        // and isSupportLoadMore.
        getBundleData();
        setContentView(R.layout.mix_media_style_19_vod_video_detail, false);
        initBaseViews();
        initView();
        initListener();
        initVodListData();
        initCurrentVodDetail();
        EventUtil.getInstance().register(this);
    }

    private void getBundleData() {
        if (bundle == null) {
            return;
        }
        currentVodId = bundle.getString("id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The share icon is added as menu id 3, which onMenuClick maps to share(); the whole bar
        // is then hidden.
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setTitle("");

        // Gives the share icon 12 dip of padding on every side.
        int padding = Util.toDip(12);
        ImageView imageView = new ImageView(mContext);
        imageView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext, imageView, R.drawable.mix_media_19_icon_share);
        actionBar.addMenu(3, imageView);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        rlEmptyContent = findViewById(R.id.empty_layout);
        llVodDetail = findViewById(R.id.ll_vod_detail);
        videoContainer = findViewById(R.id.video_container);
        tvVodDetailTitle = findViewById(R.id.tv_vod_detail_title);
        tvVodDetailPlayNum = findViewById(R.id.tv_vod_detail_play_num);
        recyclerViewLayout = findViewById(R.id.rvl_vod_detail);
        // The player is created in code and placed in the container; every later player call
        // depends on this instance.
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        videoContainer.addView(videoPlayer);

        isSupportLoadMore = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isSupportLoadMore", "0"));
    }
    private void initVodListData() {
        // Pull-to-refresh is disabled, and pull-up loading is on only when the config flag allows
        // it; onLoadMore ignores refresh calls anyway.
        setPullLoadEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);

        recyclerViewLayout.setListLoadCall(this);
        adapter = new ModMixMedia19VodVideoDetailAdapter(mContext, module_data);
        // Tapping a list item makes it current and loads it into the player.
        adapter.setVodClickListener(new OnVodClickListener() {
            @Override
            public void onVodClick(VodBean vodBean) {
                refreshCurrentVideoInfo(vodBean);
                setVideoPlayer(vodBean);
            }
        });
        recyclerViewLayout.setAdapter(adapter);
    }

    private void initListener() {
        // Retry reloads from offset 0, so a successful response replaces the whole list and
        // restarts playback with the first item.
        mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showProgressView(false, llVodDetail);
                initCurrentVodDetail();
            }
        });
    }

    /**
     * 获取点播详情数据
     */
    private void initCurrentVodDetail() {
        // Loads the first page with append false, so on success the list is replaced and its first
        // item is played.
        showProgressView(false, llVodDetail);
        loadVodInfos(0, false);
    }

    /**
     * 设置上拉加载是否启用
     *
     * @param isEnable true启用，false不启用
     */
    private void setPullLoadEnable(boolean isEnable) {
        if (isSupportLoadMore && isEnable) {
            recyclerViewLayout.setPullLoadEnable(true);
        } else {
            recyclerViewLayout.setPullLoadEnable(false);
        }
    }

    /**
     * 获取点播列表数据
     *
     * @param offset 列表偏移量
     * @param append true：在内存末追加数据，false:刷新内存数据
     */
    private void loadVodInfos(final int offset, final boolean append) {
        // offset is the number of items the adapter already holds when called from onLoadMore; for
        // example, after 20 items the next request uses offset=20.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + currentVodId + "&offset=" + offset;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(response);
                    // An empty parsed list shows the failure view, even when this was a later
                    // page.
                    if (ListUtils.isEmpty(vodBeans)) {
                        showLoadingFailureContainer(false, llVodDetail);
                    } else {
                        // Appending keeps the current selection and the item in the player; only
                        // the player's episode list is rebuilt to include the new items.
                        if (append) {
                            adapter.appendData(vodBeans);
                            sychonizedPlayBeans();
                        } else {
                            // The adapter is filled before setVideoPlayer because its episode sync
                            // reads the adapter items and the selected position, here 0.
                            adapter.clearData();
                            adapter.setSelectedPosition(0);
                            adapter.appendData(vodBeans);
                            setVideoPlayer(vodBeans.get(0));
                            refreshCurrentVideoInfo(vodBeans.get(0));
                        }
                        // After any non-empty page, pull-up loading is turned back on, subject to
                        // the config flag, in case an earlier empty page had turned it off.
                        recyclerViewLayout.showData(true);
                        setPullLoadEnable(true);
                        showContentView(false, llVodDetail);
                    }
                } else {
                    // An invalid response that is not blank, "[]", a pair of quotes, "null" in any
                    // case, or "{}" counts as a failure. The empty forms mean no more data: on a
                    // later page pull-up loading stops, and on the first page the empty view is
                    // shown.
                    if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null") && !response.equals("{}")) {
                        showLoadingFailureContainer(false, llVodDetail);
                    } else {
                        if (offset != 0) {
                            setPullLoadEnable(false);
                        } else {
                            showEmptyContainer(false, llVodDetail);
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show the failure view whatever the offset, replacing a list that
                // was already shown.
                showLoadingFailureContainer(false, llVodDetail);
            }
        });

    }
    /**
     * Makes vodBean the current item. It restarts the statistics task for it and shows its title
     * and play count, so a click_num of 15 appears as "15次播放". It then requests the item API with
     * its id; the response is only logged.
     */
    private void refreshCurrentVideoInfo(VodBean vodBean) {
        currentVodBean = vodBean;
        this.statisticsShareBean = getLiveCloudBean(currentVodBean);
        onStatisticsAction();
        Util.setText(tvVodDetailTitle, vodBean.getTitle());
        Util.setText(tvVodDetailPlayNum, vodBean.getClick_num() + "次播放");
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + vodBean.getId();
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i(TAG, "vod detail response success");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.i(TAG, "vod detail response fail and error is " + error);
            }
        });
    }

    private void setVideoPlayer(VodBean bean) {
        if (bean == null) {
            return;
        }
        // The player's cover uses the logo and falls back to the index picture when the logo is
        // empty.
        String displayLogo = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
        // Lays the player out from the item's width and height ratio and the screen width, then
        // puts it in portrait mode.
        videoPlayer.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, bean.getRatioWidth(), bean.getRatioHeight(), Variable.WIDTH)
                .displayLogo(displayLogo).setProgramName(bean.getTitle()).setIs_audio(bean.getIs_audio()).setTopShareBtnVisible(false)
                .setAutoRoate(true).onOrientationPortrait();

        // mPlayBean has to be built before it is handed to the player. After that, the episode
        // list is resynced so the player also knows the selected position.
        setPlayBean(bean);
        videoPlayer.setPlayBean(mPlayBean);
        sychonizedPlayBeans();
    }

    /**
     * Unlike the episode entries built in sychonizedPlayBeans, this entry takes its id from the
     * item id and also carries bundle_id.
     */
    private void setPlayBean(VodBean bean) {
        mPlayBean = new PlayBean();
        mPlayBean.setCanplay(true);
        mPlayBean.setId(bean.getId());
        mPlayBean.setTitle(bean.getTitle());
        mPlayBean.setM3u8(bean.getVideo());
        mPlayBean.setImg(bean.getIndexpic());
        mPlayBean.setBundle_id(bean.getBundle_id());
    }

    /**
     * Rebuilds every episode entry from the adapter on each call; the cast requires getItems to
     * return an ArrayList.
     */
    private void sychonizedPlayBeans(){
        playBeans.clear();
        ArrayList<VodBean> vodBeans = (ArrayList<VodBean>) adapter.getItems();
        for (VodBean vodBean : vodBeans) {
            PlayBean playBean = new PlayBean();
            playBean.setId(vodBean.getBundle_id());
            playBean.setTitle(vodBean.getTitle());
            playBean.setLive(false);
            playBean.setCanplay(true);
            playBean.setM3u8(vodBean.getVideo());
            playBean.setImg(vodBean.getIndexpic());

            playBeans.add(playBean);
        }
        videoPlayer.setDramaDataList(playBeans, adapter.getSelectedPosition());
    }

    /**
     * Does nothing until an item has been shown; the empty source flag means getShareBundle leaves
     * out from_full_video.
     */
    public void share() {
        if (currentVodBean == null) {
            return;
        }
        Go2Util.goShareActivity(mContext, sign, getShareBundle(currentVodBean, ""), null);
    }

    /**
     * 获取分享的bundle
     *
     * @param item 点播数据
     * @param from_full_video 全屏来源标记，为空时不传
     * @return 分享参数，数据无效时为null
     */
    private Bundle getShareBundle(VodBean item, String from_full_video) {
        // A null item or empty title gives a null bundle, which share() passes on unchanged.
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return null;
        }
        String content_url;
        // A global default share link takes priority and points to its dianbo page with the item
        // id. Otherwise the item's content URL gets the _hgOutLink parameters, joined with "&"
        // when it already has a query and with "?" when it does not.
        if (!Util.isEmpty(Variable.SHARE_Default_Link)) {
            content_url = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + item.getId();
        } else {
            if (item.getContent_url().contains("?")) {
                content_url = item.getContent_url() + "&_hgOutLink=vod/videoDetail&id=" + item.getId();
            } else {
                content_url = item.getContent_url() + "?_hgOutLink=vod/videoDetail&id=" + item.getId();
            }
        }
        String pic = item.getIndexpic();
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(item.getBrief()));
        bundle.putString("content_url", content_url);
        bundle.putString("title", item.getTitle());
        // Requests the share picture sized to 640 by 480 dip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic, Util.toDip(640), Util.toDip(480)));
        if (!TextUtils.isEmpty(from_full_video)) {
            bundle.putString("from_full_video", from_full_video);
        }
        return bundle;
    }
    /**
     * Releases the previous item's statistics task before starting a new one, so old and new tasks
     * do not run side by side.
     */
    private void onStatisticsAction() {
        ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    /**
     * Returns null for a null item; otherwise it tags the item as live content, with bundle_id and
     * statistics sign both "live", and takes the title from getName rather than getTitle.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(VodBean vodBean) {
        CloudStatisticsShareBean liveCloudShareBean = null;
        if (vodBean != null) {
            liveCloudShareBean = new CloudStatisticsShareBean();
            liveCloudShareBean.setId(vodBean.getId());
            liveCloudShareBean.setBundle_id("live");
            liveCloudShareBean.setContent_id(vodBean.getId());
            liveCloudShareBean.setTitle(vodBean.getName());
            liveCloudShareBean.setStsatis_sign("live");
            liveCloudShareBean.setContent_type(String.valueOf(StatsContentType.live));
        }
        return liveCloudShareBean;
    }
    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
        // Each time the screen resumes, the status bar is switched to dark mode.
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.onStop();
        // Stopping ends the statistics task and sends a disconnect record with the player's
        // current position; statisticsShareBean can still be null if no list item was ever shown.
        if(mScheduledExecutorService != null){
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape clears mCanL2R and portrait sets it, and the player's layout follows the new
        // orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            videoPlayer.onOrientationLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            videoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back only requests portrait, and in portrait it leaves through goBack. The
        // key is consumed in every orientation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        switch (menuId) {
            // Id 3 is the share icon added in initActionBar.
            case 3:
                share();
                break;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Only pull-up loads fetch data, starting at the current item count and appending to the
        // list.
        if (!isRefresh) {
            loadVodInfos(adapter.getAdapterItemCount(), true);
        }
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }
}
