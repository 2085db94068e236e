/*
 * Runs a full-screen feed of vertical videos. The user swipes one page at a time, and a single
 * shared player is moved into whichever page is showing. Startup reads the launch extras, builds
 * the list and snap helper, and requests the detail of the launch video. The presenter answers
 * through showSuccessPage or showFailurePage. With a column id, a paged list request follows and
 * is merged around the launch video by dealVideoList. Without one, only that video is shown.
 * setDataToView then scrolls to the current position, and snapToPlay starts playback through
 * startPlay. startPlay also triggers comment-count, page-statistic and credit calls. A weakly held
 * Handler ticks once a second to move the seek bar while the player callbacks keep it running.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.guoxiaoxing.phoenix.picker.util.LogUtil;
import com.zenbefen.android.factory.adapter.VerticalVideoDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IVerticalVideoActionListener;
import com.zenbefen.android.factory.listener.ShortVideo4SwipeRefreshListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.IVideoPlayAllStatusCallBack;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayAllStatusImpl;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VerticalVideoSnapHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo4SwipeRecyclerView;
import com.zenbefen.android.factory.view.ShortVideo4ZanView;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.VerticalVideoCommentPop;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短视频列表外面的页面
 * 1:上划滑动  2:支持评论 和点赞
 */
public class VerticalVideoBaseActivity extends BaseSimpleActivity implements INewsDetailView, INewsDetailComment,
        ShortVideo4SwipeRefreshListener {
    /**
     * Id of the launch video. It is fetched by getDetailData and matched by id against list items
     * in dealVideoList.
     */
    protected String id;
    protected String columnId;
    protected String site_id;
    protected String moduleSignForApi;
    protected String platformType;
    /**
     * Paging offset sent as "offset". Each non-empty response advances it by that page's size,
     * e.g. 0 then 10 after a ten-item page. A pull refresh after the first load resets it to 0.
     */
    protected int itemOffset;
    protected ItemBaseBean itemBaseBean;
    /**
     * Kept in step with the adapter: every append goes to both, and a refresh clears both.
     * currentPos indexes into this list, not into adapter views.
     */
    protected ArrayList<NewsDetailBean> mVideoList;
    ///判断是否登录
    protected boolean supportNeedLogin;
    /// 支持取消点赞开关
    protected boolean openCancleLike;
    ///支持连赞开关
    protected boolean supportContinuousZan;
    //当前播放视频index
    protected int currentPos = 0;
    /**
     * Posts message 0 once a second while playing. handleProgressUpdateMessage re-arms it after
     * each tick.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    /**
     * Stays true until the first non-blank list response. While true, a refresh keeps the bundle
     * offset and setDataToView builds the list with dealVideoList around the launch video.
     */
    private boolean isFirstLoad = true;
    /**
     * Set while the user drags the seek bar so timer ticks do not overwrite the thumb position.
     */
    private boolean isSeekbarDrag;
    //下一页请求是否正在进行
    private boolean isLoadingMore;

    protected View mContentView;
    protected ShortVideo4SwipeRecyclerView mRefreshView;
    protected RecyclerView mRecyclerView;
    protected VerticalVideoDetailAdapter mAdapter;
    /**
     * The only player instance. startPlay detaches it from the previous page's container and adds
     * it to the new one. releaseVideoPlayer nulls it so the next startPlay builds a fresh one.
     */
    protected VideoPlayerBase mCurrentVideoPlayer;
    protected ImageView ivVideoCover;
    protected VerticalVideoSnapHelper snapHelper;
    /// 评论数量显示
    private TextView tvCommentNum;
    /// 像素点赞view
    private ShortVideo4ZanView videoZanView;
    ///点赞按钮
    private ImageView ivLikeButton;
    ///点赞数目
    private TextView tvLikeNum;
    ///评论弹窗
    private VerticalVideoCommentPop commentPop;
    /**
     * Id of the video last handed to startPlay. setDataToView compares against it so that
     * appending a page does not restart the video already playing.
     */
    protected String currentPosId;

    ///seekBar
    private NoDragSeekBar seek_bar;
    //当前播放的视频详情数据
    protected NewsDetailBean currentVideo;
    /**
     * Detail of the launch video as delivered by the presenter. It is null after a failed detail
     * request, in which case dealVideoList adds nothing.
     */
    protected NewsDetailBean detailBean;
    //详情页面数据presenter
    protected NewsDetailPresenter mNewsDetailPresenter;
    //详情页面工具类
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    //热力图outlink
    private String hgOutlink;
    /**
     * Module key passed with hgOutlink to NewsDetailSimpleUtil.setParams for its statistics.
     */
    private String moduleId;
    //// 积分timermanager
    private CreditTimerManager creditTimerManager;

    /**
     * Layout inflated into mContentView in onCreate. Subclasses can override it, but initView
     * looks up the refresh layout and zan view by id, so a replacement must contain them.
     */
    protected int getResId() {
        return R.layout.vertical_video_detail_layout;
    }

    @Override
    protected void left2Right() {

    }

    /**
     * Needs mContentView already inflated. The snap helper attached here makes each swipe settle
     * on one whole page and reports the settled page to the listener registered in setListener.
     */
    protected void initView() {
        initBaseViews(mContentView);
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        videoZanView = mContentView.findViewById(R.id.vertical_zan_view);
        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();

        snapHelper = new VerticalVideoSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        mAdapter = new VerticalVideoDetailAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnActionListener(new IVerticalVideoActionListener() {
            @Override
            public void onLike(NewsDetailBean bean) {
                onLikeAction(bean);
            }

            @Override
            public void onComment(NewsDetailBean bean) {
                // The listener may pass null, and the popup is then never shown.
                if (bean == null) {
                    return;
                }
                // The popup is built on first use and reused afterwards. Its comment button opens
                // the comment screen for currentVideo rather than for the bean that opened the
                // popup.
                if (commentPop == null) {
                    commentPop = new VerticalVideoCommentPop(mActivity);
                    commentPop.setOnCommentClick(new VerticalVideoCommentPop.OnActionListener() {
                        @Override
                        public void onCommentClick() {
                            mNewsDetailSimpleUtil.goCommentActivity(sign, currentVideo, currentVideo.getId(), moduleSignForApi, true);
                        }
                    });
                }
                // The request is asynchronous. The result reaches the popup later through
                // showCommentList, so the popup opens first and fills in when data arrives.
                loadCommentList();
                commentPop.showAtLocation(findViewById(R.id.vertical_video_main_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onShare(NewsDetailBean bean) {
                // Share uses the bean of the tapped page together with getShareBundle, which
                // switches off the extra share-menu entries.
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, bean.getId(), false, getShareBundle());
            }
        });
    }

    /**
     * Turns off all seven optional share-panel entries by setting each flag to false.
     */
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", false);
        bundle.putBoolean("showCollection", false);
        bundle.putBoolean("showBrightness", false);
        bundle.putBoolean("showNightMode", false);
        bundle.putBoolean("showFont", false);
        bundle.putBoolean("showNewReport", false);
        bundle.putBoolean("showFuncMenu", false);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The bundle must be read before the views and utilities use its
        // values. The presenter, util and mVideoList must all exist before getDetailData, because
        // the success callback refreshes the list and writes into mVideoList.
        super.onCreate(savedInstanceState);
        ///计时器常量屏相关逻辑
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, false);
        LogUtil.i("进入页面:" + System.currentTimeMillis());
        getBundleData();

        initView();
        setListener();
        // Enables onEventMainThread for comment events. It is unregistered in onDestroy.
        EventUtil.getInstance().register(this);

        //热力图统计
        hgOutlink = "vod/VideoDetail";
        moduleId = "video";

        //NewsDetailSimpleUtil d8的数据统计和页面初始化的统计相关
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        mNewsDetailSimpleUtil.setParams(hgOutlink, moduleId, null);
        mNewsDetailSimpleUtil.setItemBaseBean(itemBaseBean);
        ///详情页面presenter 关于网络请求的相关逻辑
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailPresenter.setNewsDetailComment(this);

        //视频数据list
        mVideoList = new ArrayList<>();
        getDetailData();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.vertical_video_back_white);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
    }

    /**
     * Reads the launch extras from the base class bundle. When that bundle is null only the id
     * comes from the intent, so columnId stays null and showSuccessPage takes the single-video
     * path.
     */
    protected void getBundleData() {
        if (bundle != null) {
            id = bundle.getString("id");
            columnId = bundle.getString("column_id");
            site_id = bundle.getString("site_id");
            itemOffset = ConvertUtils.toInt(bundle.getString("offset"));
            platformType = bundle.getString("platformType");
            moduleSignForApi = bundle.getString("moduleSignForApi");
            itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        } else {
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Like-related switches from the configuration map, with defaults of "1" for
        // login-required, "0" for cancel-like and "0" for continuous likes. onSupportActionHandle
        // gives cancel-like precedence over continuous likes.
        supportNeedLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1"));
        openCancleLike = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openCancelLike", "0"), false);
        supportContinuousZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/supportContinuousZan", "0"));

    }

    private void setListener() {
        // A tap on the zan overlay always needs a user token, regardless of supportNeedLogin. Its
        // login callback is empty, so the like is not applied after logging in and the user must
        // tap again.
        videoZanView.setZanLayoutClickListener(new ShortVideo4ZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                } else {
                    onLikeAction(currentVideo);
                }
            }
        });

        snapHelper.setOnPageChangedListener(new VerticalVideoSnapHelper.onPageChangedListener() {
            @Override
            public void next(View currentView, int position) {
                // Repeated reports for the same page are ignored so the current video is not
                // restarted.
                if (currentPos == position) {
                    return;
                }
                // Old position minus new: swiping forward from 3 to 4 gives -1, back from 4 to 3
                // gives 1. onPageStatistic only uses the sign.
                int direction = currentPos - position;
                ///更改当前的播放的position
                currentPos = position;
                startPlay(currentView, direction);
                // After each page change, checks whether the list is near its end and the next
                // page should be fetched.
                preLoadNextPage(position);
            }

            @Override
            public void getPosition(int position) {

            }
        });
    }

    /**
     * 刷新下一页
     *
     * @param position 当前页的position
     */
    private void preLoadNextPage(int position) {
        // With 12 items and position 8, remaining is 4, so the next page is requested.
        // isLoadingMore blocks further requests until the non-refresh response or error clears it.
        int remaining = mAdapter.getAdapterItemCount() - position;
        if (remaining < 5 && !isLoadingMore) {
            isLoadingMore = true;
            // The request is started from a pooled background thread rather than from the scroll
            // callback directly.
            ThreadPoolUtil.executeCachedThread(new Runnable() {
                @Override
                public void run() {
                    onRefresh(mRecyclerView, false);
                }
            });
        }

    }

    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {
        // On the first refresh the offset from the launch bundle is kept, so the list starts near
        // the launch item. Later pull-refreshes restart from 0.
        if (isRefresh && !isFirstLoad) {
            itemOffset = 0;
        }
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(itemOffset));
        map.put("column_id", columnId);
        if (!TextUtils.isEmpty(site_id)) {
            map.put("site_id", site_id);
        }

        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_list", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The flag is cleared before the blank check, so an empty body does not block
                // later paging.
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (Util.isEmpty(response)) {
                    return;
                }

                // A refresh caches the raw response under its url and clears the adapter, list,
                // position and playing id. Clearing the id lets setDataToView start the new first
                // item.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, response, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                    currentPos = 0;
                    currentPosId = "";
                }

                ArrayList<NewsDetailBean> list = DetailJsonUtil.getNewsVideoList(response);

                if (list != null && list.size() > 0) {
                    itemOffset = itemOffset + list.size();
                } else if (!isRefresh) {
                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                }
                setDataToView(list, isRefresh);
                // Reached only for a non-blank response. A blank body returns earlier and leaves
                // isFirstLoad true.
                isFirstLoad = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                // The connection toast is shown only when the device reports no network. Other
                // errors just fall through.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
                // Even on error, setDataToView runs with null. On the first load this still shows
                // the launch video alone through dealVideoList.
                setDataToView(null, isRefresh);
            }
        });
    }

    /**
     * 获取详情相关的数据
     */
    protected void getDetailData() {
        // Builds the detail url from the configured base plus id and optional site_id. The
        // presenter replies through showSuccessPage or showFailurePage.
        StringBuilder builder = new StringBuilder(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus"));
        builder.append("&id=");
        builder.append(id);
        if (!TextUtils.isEmpty(site_id)) {
            builder.append("&site_id=");
            builder.append(site_id);
        }
        String url = builder.toString();
        mNewsDetailPresenter.getDetailData(url, false);
    }

    /**
     * 检查评论相关的api
     */
    protected void checkComment() {
        // Without a current video there is no id to query. The count comes back through
        // setCommentCount.
        if (currentVideo == null) {
            return;
        }
        String commentCountUrl = NewsDetailApiUtil.getCommentCountUrl(ConfigureUtils.api_map, platformType);
        mNewsDetailPresenter.getCommentCount(commentCountUrl, currentVideo, currentVideo.getId());
    }

    /**
     * 检查评论list相关的api
     */
    protected void loadCommentList() {
        if (currentVideo == null) {
            return;
        }
        // Always requests the first page of comments (page 0) for the current video.
        String commentListUrl = NewsDetailApiUtil.getCommentListUrl(currentVideo.getId(), currentVideo, 0, platformType);
        mNewsDetailPresenter.getCommentListData(commentListUrl, currentVideo, currentVideo.getId());
    }

    /**
     * Merges the launch video into the first list page and sets currentPos. For ids A,B,C with
     * launch B, currentPos becomes 1. For launch D the list becomes D,A,B,C with currentPos
     * unchanged. An empty or null list yields just the launch video, or an empty list if that is
     * null too.
     */
    private ArrayList<NewsDetailBean> dealVideoList(ArrayList<NewsDetailBean> list) {
        if (list == null || list.size() <= 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            if (detailBean != null) {
                list.add(detailBean);
            }
            currentPos = 0;
        } else if (detailBean != null) {
            boolean isEquals = false;
            for (int i = 0; i < list.size(); i++) {
                NewsDetailBean detail = list.get(i);
                if (TextUtils.equals(detail.getId(), detailBean.getId())) {
                    isEquals = true;
                    currentPos = i;
                    break;
                }
            }
            if (!isEquals) {
                list.add(0, detailBean);
            }
        }
        return list;
    }

    /**
     * Two cases are handled here. The first refresh replaces mVideoList with the merged list and
     * may prefetch at once when it is short. Every later call appends the new items to both the
     * list and the adapter.
     */
    private void setDataToView(ArrayList<NewsDetailBean> list, boolean isRefresh) {
        if (isFirstLoad && isRefresh) {
            mVideoList = dealVideoList(list);
            if (mVideoList != null && mVideoList.size() > 0) {
                mAdapter.appendData(mVideoList);
                preLoadNextPage(currentPos);
            }
        } else {
            if (list != null && list.size() > 0) {
                mVideoList.addAll(list);
                mAdapter.appendData(list);
            }
            // Later refreshes always restart at the top; the success callback has already set
            // currentPos to 0.
            if (isRefresh) {
                currentPos = 0;
            }
        }

        // Only refreshes scroll. On the first load this jumps to the launch video's index found by
        // dealVideoList.
        if (isRefresh) {
            snapToPosition(currentPos);
        }
        mRefreshView.showData();

        // An empty list leaves nothing to play.
        if (currentPos >= mVideoList.size()) {
            return;
        }
        // When the item at currentPos is already playing, which is the case after a load-more
        // append, playback is left alone.
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) {
            return;
        }
        // Direction 0 tells onPageStatistic to send only a page-start event.
        snapToPlay(currentPos, 0);
    }

    /**
     * Jumps straight to the page without animation. The snap listener is not what starts playback
     * here.
     */
    private void snapToPosition(int position) {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(position);
        }
    }

    private void snapToPlay(final int pos, final int direction) {
        // Posting waits until the RecyclerView has laid out after scrollToPosition, so
        // findViewByPosition can return the page. A null view makes startPlay return without
        // playing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView.getLayoutManager() != null) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                    startPlay(view, direction);
                }
            }
        });
    }

    /**
     * Re-binds the per-page fields (cover, like, comment and seek views) to the page just entered.
     * Later like updates, comment counts and timer ticks then write to that page.
     */
    private void showVideoInfo(View v, NewsDetailBean bean) {
        tvCommentNum = v.findViewById(R.id.video_comment_num);
        ivVideoCover = v.findViewById(R.id.video_index_cover);
        // The cover stays visible until playerPrepared hides it.
        Util.setVisibility(ivVideoCover, View.VISIBLE);
        ivLikeButton = v.findViewById(R.id.video_like_btn);
        tvLikeNum = v.findViewById(R.id.video_like_num);

        seek_bar = v.findViewById(R.id.seek_bar);

        if (seek_bar != null) {
            // The bar works in thousandths of the duration, matching the timer's position * 1000 /
            // duration.
            seek_bar.setMax(1000);
            seek_bar.setDragEnable(true);
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarDrag = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(seekBar.getProgress());
                    if (mCurrentVideoPlayer != null) {
                        // For a duration of 200000 and progress 250 the seek target is 250 * 200 =
                        // 50000, a quarter of the way. Durations under 1000 or progress 0 give 0,
                        // and then no seek happens.
                        long seekPosition = seekBar.getProgress() * (mCurrentVideoPlayer.getDuration() / 1000);
                        if (seekPosition != 0) {
                            mCurrentVideoPlayer.seekTo(seekPosition);
                            if (!mCurrentVideoPlayer.isPlaying()) {
                                mCurrentVideoPlayer.resumePlay();
                            }
                        }
                    }
                    // Cleared after seeking so the next tick resumes updating the bar.
                    isSeekbarDrag = false;
                }
            });
        }
    }

    ///视频播放回调相关
    private IVideoPlayAllStatusCallBack statusCallBack = new VideoPlayAllStatusImpl() {

        @Override
        public void playerPrepared() {
            startProgressUpdateTimer();
            // The first frame is ready, so the cover image over the container is removed.
            Util.setVisibility(ivVideoCover, View.GONE);

        }

        @Override
        public void playerPaused() {
            stopProgressUpdateTimer();

        }

        @Override
        public void playerResumed() {
            startProgressUpdateTimer();
        }

        @Override
        public void playerStopped() {
            stopProgressUpdateTimer();
        }

    };

    ///视频播放完成回调相关
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onComplement() {
            if (mCurrentVideoPlayer != null) {
                stopProgressUpdateTimer();
                if (currentPos < mVideoList.size() - 1) {
                    currentPos++;
                    snapToPosition(currentPos);
                    snapToPlay(currentPos, -1);
                } else {
                    releaseVideoPlayer();
                }
            }
        }
    };

    /**
     * Makes the video at currentPos the playing one. The steps are: record its id, create the
     * player if needed, bind the page views, move the player into this page's container, configure
     * it and load the PlayBean, then refresh comments and statistics.
     */
    private void startPlay(View v, int direction) {
        if (v == null || currentPos >= mVideoList.size()) {
            return;
        }
        currentVideo = mVideoList.get(currentPos);
        if (currentVideo == null) {
            return;
        }
        // 当前播放视频的id
        currentPosId = currentVideo.getId();
        // 初始化正在播放的videoPlayStandard
        initVideoView();
        // 展示视频数据data
        showVideoInfo(v, currentVideo);

        if (mCurrentVideoPlayer == null) {
            return;
        }

        ///播放器容易复用 因此第一步要将播放器的parent中remove掉
        ViewParent parent = mCurrentVideoPlayer.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mCurrentVideoPlayer);
        }

        FrameLayout containerLayout = v.findViewById(R.id.video_container_layout);
        containerLayout.addView(mCurrentVideoPlayer);
        // Callbacks are re-attached on every page so completion and status events drive this
        // activity's timer and autoplay.
        mCurrentVideoPlayer.setIgnoredata(true);
        mCurrentVideoPlayer.setAllStatusCallBack(statusCallBack);
        mCurrentVideoPlayer.setOnCompletionListener(completionListener);
        mCurrentVideoPlayer.setPlayBean(getPlayBean(currentVideo));
        // Each page refreshes its own comment count, which reaches tvCommentNum of this page
        // through setCommentCount.
        checkComment();

        // Page statistics are sent first, then the click statistic and the credit timer.
        onPageStatistic( direction, false);
        onActionStatistics();
    }

    protected void initVideoView() {
        if (mCurrentVideoPlayer != null) {
            return;
        }
        // Runs only when no player exists. The factory may return null, and startPlay then stops
        // after binding views. Its title comes from the video current at creation, because later
        // pages reuse the player without calling this.
        mCurrentVideoPlayer = VideoPlayer.getVideoPlayerStandard(mContext);
        if (mCurrentVideoPlayer == null) {
            return;
        }
        mCurrentVideoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, Variable.HEIGHT, Variable.WIDTH).
                setProgramName(currentVideo.getTitle()).setAutoRoate(false).onOrientationPortrait();
        mCurrentVideoPlayer.setVideoIsVertical(true);
        mCurrentVideoPlayer.setVideoLayout(false);
        mCurrentVideoPlayer.setInterceptTouch(true);
        mCurrentVideoPlayer.setShowAdBack(false);
        mCurrentVideoPlayer.hideFullScreenBtn();
        mCurrentVideoPlayer.hideSettingLayout();
    }

    /**
     * A null bean gives an empty PlayBean. Otherwise the url, id, column name and title are copied
     * over.
     */
    private PlayBean getPlayBean(NewsDetailBean bean) {
        PlayBean playBean = new PlayBean();
        if (bean == null) {
            return playBean;
        }
        playBean.setM3u8(bean.getVideo_url());
        playBean.setId(bean.getId());
        playBean.setColumnName(bean.getColumn_name());
        playBean.setTitle(bean.getTitle());
        return playBean;
    }

    /**
     * Routes a like through a login check only when supportNeedLogin is on. That login call passes
     * no callback, so the like is not retried afterwards.
     */
    private void onLikeAction(NewsDetailBean bean) {
        if (supportNeedLogin) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // 用户没有登录，直接跳登录页面
                LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), null);
            } else {
                // 用户已经登录
                onSupportActionHandle(bean);
            }
        } else {
            // 点赞不需要登录
            onSupportActionHandle(bean);
        }
    }

    private void onSupportActionHandle(NewsDetailBean bean) {
        // The liked state is read from the local database by video id and module id, not from the
        // server.
        boolean result = NewsDetailLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        if (!result) {
            // 没有点过赞
            String supportCount = mNewsDetailSimpleUtil.goPraise(bean);
            updateLikeState(true, supportCount);
            CCMemberCreditUtil.creditOprationWithParam("praise", currentVideo.getId(), null);
        } else {
            // 已经点过赞
            if (openCancleLike) {
                // 支持取消点赞
                NewsDetailLocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
                // The displayed count is lowered by one and clamped at zero, e.g. "0" gives -1,
                // which is stored and shown as 0.
                int count = ConvertUtils.toInt(bean.getPraiseCount()) - 1;
                bean.setPraiseCount(String.valueOf(count < 0 ? 0 : count));
                updateLikeState(false, String.valueOf(count < 0 ? 0 : count));
            }
            // Repeat likes apply only when cancelling is off. With both switches on, a second tap
            // cancels instead.
            if (!openCancleLike && supportContinuousZan) {
                // 点赞连续
                String praiseCount = mNewsDetailSimpleUtil.goPraise(bean);
                updateLikeState(true, praiseCount);
            }
        }
    }

    /**
     * Writes to the views of the current page bound in showVideoInfo. Before any page is bound
     * both are null and nothing changes.
     */
    private void updateLikeState(boolean isSupport, String count) {
        if (ivLikeButton != null) {
            ivLikeButton.setImageResource(isSupport ? R.drawable.vertical_video_like_on : R.drawable.vertical_video_like_nor);
        }
        if (tvLikeNum != null) {
            tvLikeNum.setText(count);
        }
    }

    private void onActionStatistics() {
        // The watch-credit timer starts once per activity, keyed by the first played video's id.
        // It is ended in onPause only when the activity is finishing.
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            creditTimerManager.startTimerCredit(mContext, currentVideo.getId(), "watch_vod");
        }
        // A click statistic is sent for every page that starts playing.
        mNewsDetailSimpleUtil.onStatiticsAction(currentVideo, String.valueOf(StatsEventType.click));
    }

    /**
     * 页面状态統計
     *
     * @param direction  0：首次播放  小于0：切换到下一个  大于0：切换到上一个
     * @param pageFinish true:页面结束
     */
    private void onPageStatistic( int direction, boolean pageFinish) {
        // Forward swipes send page-end for the previous item and page-start for the current one.
        // Backward swipes end the following item and start the current one. pageFinish sends only
        // the end event for the current video.
        CloudStatisticsShareBean statisticsBean = mNewsDetailSimpleUtil.getCloudStatiticsBean(currentVideo);
        HashMap<String, Object> videoPageParams = NewsReportDataUtil.getContentDataParams(mContext, statisticsBean,
                String.valueOf(CloudEvent.click));

        if (pageFinish) {
            onPageEndStatistics( videoPageParams);
        } else if (direction == 0) {
            onPageStartStatistics( videoPageParams);
        } else if (direction < 0) {
            if (currentPos - 1 >= 0 && currentPos < mVideoList.size()) {
                NewsDetailBean preData = mVideoList.get(currentPos - 1);
                CloudStatisticsShareBean preStatics = mNewsDetailSimpleUtil.getCloudStatiticsBean(preData);
                HashMap<String, Object> preVodPageParams = NewsReportDataUtil.getContentDataParams(mContext, preStatics,
                        String.valueOf(CloudEvent.click));
                onPageEndStatistics( preVodPageParams);
                onPageStartStatistics( videoPageParams);
            }
        } else {
            if (currentPos + 1 <= mVideoList.size()) {
                NewsDetailBean nextData = mVideoList.get(currentPos + 1);
                CloudStatisticsShareBean nextStatics = mNewsDetailSimpleUtil.getCloudStatiticsBean(nextData);
                HashMap<String, Object> nextVodPageParams = NewsReportDataUtil.getContentDataParams(mContext, nextStatics,
                        String.valueOf(CloudEvent.click));
                onPageEndStatistics( nextVodPageParams);
                onPageStartStatistics( videoPageParams);
            }
        }
    }

    private void onPageStartStatistics( HashMap<String, Object> videoPageParams) {
        // Both start and end events carry the same origin marker before being wrapped and sent.
        videoPageParams.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));

        HashMap<String, Object> pageData = NewsReportDataUtil.getPageStartParams("短视频详情页",
                videoPageParams);
        HGLNewsReport.sendNewsReportWithDict(pageData);
    }

    private void onPageEndStatistics( HashMap<String, Object> videoPageParams) {
        videoPageParams.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));

        HashMap<String, Object> pageData = NewsReportDataUtil.getPageEndParams("短视频详情页",
                videoPageParams);
        HGLNewsReport.sendNewsReportWithDict(pageData);
    }

    /**
     * Passes the resume through so the player can continue where onPause left it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onResume();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            String result = (String) eventBean.object;
            if (TextUtils.equals(result, "success")) {
                checkComment();
                loadCommentList();
            }
        }
    }

    /**
     * With a column id the list is fetched and merged around the launch video. Otherwise only the
     * launch video is shown and pull-to-refresh is disabled.
     */
    @Override
    public void showSuccessPage(JSONObject paramsResult, NewsDetailBean result, boolean isEdit) {
        this.detailBean = result;
        if (!TextUtils.isEmpty(columnId)) {
            // 是列表结构
            onRefresh(mRecyclerView, true);
        } else {
            // 单个视频
            setDataToView(null, true);
            mRefreshView.setEnabled(false);
        }
    }

    @Override
    public void loadimgSuccess(String paramString, String path) {

    }

    @Override
    public void loadimgFailed(String paramString, String message) {

    }

    @Override
    public void loadWebData(String data) {

    }

    @Override
    public void showAllImg(List<String> paramList) {

    }

    @Override
    public void showCommentList(ArrayList<CommentBean> paramArrayList) {
        if (commentPop != null) {
            commentPop.showData(currentVideo, paramArrayList);
        }
    }

    /**
     * On failure the list mode still loads the column without a launch item. Single-video mode
     * shows the failure view instead.
     */
    @Override
    public void showFailurePage() {
        detailBean = null;
        if (!TextUtils.isEmpty(columnId)) {
            // 是列表结构
            onRefresh(mRecyclerView, true);
        } else {
            // 单个视频
            showLoadingFailureContainer(false, mContentView);
        }
    }

    @Override
    public void setCommentCount(int count) {
        if (currentVideo != null) {
            currentVideo.setComm_num(String.valueOf(count));
        }
        if (tvCommentNum != null && count > 0) {
            tvCommentNum.setText(String.valueOf(count));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isVerticalFull()) {
                // 竖屏全屏 退回到竖屏
                mCurrentVideoPlayer.updateOrientationPortraitFull();
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onPause();
        }
        // While finishing, the player and credit timer are released here rather than waiting for
        // onDestroy, which can run much later.
        if (isFinishing()) {
            releaseVideoPlayer();
            if (creditTimerManager != null) {
                creditTimerManager.endTimerCredit();
                creditTimerManager = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPageStatistic( 0, true);
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideoPlayer();
        layout.removeAllViews();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Stops, detaches and destroys the player, then nulls it so the next startPlay creates a new
     * one. The seek bar of the last bound page is reset to 0.
     */
    protected void releaseVideoPlayer() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onStop();
            if (mCurrentVideoPlayer.getParent() != null) {
                ((ViewGroup) mCurrentVideoPlayer.getParent()).removeView(mCurrentVideoPlayer);
            }
            mCurrentVideoPlayer.onDestroy();
            mCurrentVideoPlayer = null;
        }

        if (seek_bar != null) {
            seek_bar.setProgress(0);
        }
    }


    //handler相关处理
    private void handleProgressUpdateMessage() {
        if (mCurrentVideoPlayer != null && !isSeekbarDrag) {
            //两个参数分别是播放的进度和播放器播放的总时长
            long position = mCurrentVideoPlayer.getCurrentPosition();
            long duration = mCurrentVideoPlayer.getDuration();
            //进度条满值为1000，当前进度即为 position * 1000 / duration
            if (seek_bar != null && !isSeekbarDrag && duration > 0) {
                final int pos = (int) (position * 1000L / duration);
                seek_bar.post(new Runnable() {
                    @Override
                    public void run() {
                        seek_bar.setProgress(pos);
                    }
                });
            }
        }
        startProgressUpdateTimer();
    }

    /**
     * Each call queues one more message 0, delivered after 1000 ms.
     */
    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    //处理播放进度Handler
    private static class ProgressUpdateTimer extends Handler {
        private WeakReference<VerticalVideoBaseActivity> activityRef;

        ProgressUpdateTimer(VerticalVideoBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VerticalVideoBaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleProgressUpdateMessage();
            }
            super.handleMessage(msg);
        }
    }
}
