/*
 * A base activity for a video or audio news story. onCreate reads the id and platformType,
 * inflates the subclass layout and wires the presenter. It then asks the subclass for the detail.
 * The presenter answers through showSuccessPage or showFailurePage. On success the bean is stored,
 * the asset template is filled and loaded into the web view, and the bottom bar gets its counts,
 * like state and favourite state. The stored bean is then the shared state that the play, comment,
 * like, favour and share actions all check first.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailDBReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * A video (or audio) story: the player over its cover, the body from an html template of the
 * assets in a web view, and a bottom bar for comment, like (for signed-in members), favour
 * (kept on the device) and share. Subclasses give the layout, template and detail request.
 */
public abstract class VideoAudioDetailBaseActivity extends BaseSimpleActivity implements INewsDetailView,
        INewsDetailComment, MixBottomLayoutListener {
    protected String id;
    protected String platformType;
    protected boolean isAutoPlay;
    /** The base of the template's relative links. */
    protected String LOCAL_PATH = "file:///android_asset";
    protected ImageView video_back, video_more, video_play_img, video_img;
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailBottomBaseView detailBottomView;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailDBReadUtil mNewsDetailDBReadUtil;
    protected NewsDetailBean bean;
    protected boolean praiseStatus;
    protected VideoPlayerBase videoPlayer;

    protected abstract int getResId();

    /** The body's html template under assets. */
    protected abstract String getTemplate();

    protected abstract void getDetailData();

    /** Whether the page may lie under a screen cutout. */
    protected boolean notchAuto() {
        return false;
    }

    /** Whether the page lies under the action bar (else the bar is hidden). */
    protected boolean isBelowBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cutout modes exist from API 28 on; SHORT_EDGES lets the window draw into the cutout
        // area.
        if (notchAuto() && Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        initModuleData();
        // The bundle is read before anything else is built, so id and platformType are ready for
        // the presenter and the bar actions.
        getBundleData();
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, isBelowBar());
        actionBar.setVisibility(isBelowBar() ? View.VISIBLE : View.GONE);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // The statistics path is the simple class name without "Activity". For example, a subclass
        // named VideoDetailActivity gives "news/VideoDetail".
        mNewsDetailSimpleUtil.setParams("news/" + getClass().getSimpleName().replace("Activity", ""), "news", null);
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailPresenter.setNewsDetailComment(this);
        // The views must be found here before setListener runs, because setListener uses
        // video_back and video_play_img directly. This class's initView is empty, so a subclass
        // must assign them.
        initView();
        setListener();
        // The loading view stays until the presenter calls showSuccessPage or showFailurePage.
        showProgressView(false, mContentView);
        getDetailData();
    }

    protected void initModuleData() {
    }

    protected void getBundleData() {
        if (bundle != null) {
            id = bundle.getString("id");
            platformType = bundle.getString("platformType");
        }
    }

    protected void initView() {
    }

    /** Sets up the views found by initView: the web view, the bar and the player's cover. */
    protected void setView() {
        mWebView.setBackgroundColor(0);
        if (detailBottomView != null) {
            detailBottomView.setCallBackListener(this);
        }
        // The cover is given a 16:9 height from the screen width. For example, a Variable.WIDTH of
        // 1080 gives 1080 * 9 / 16 = 607 after integer division.
        video_img.getLayoutParams().height = Variable.WIDTH * 9 / 16;
        if (mFailureRetryText != null) {
            // The retry text shows the loading view again and asks for the detail once more.
            mFailureRetryText.setOnClickListener(v -> {
                showProgressView(false, mContentView);
                getDetailData();
            });
        }
    }

    protected void setListener() {
        video_back.setOnClickListener(v -> goBack());
        video_play_img.setOnClickListener(v -> play());
    }

    /** Plays the story's video in place of its cover. */
    protected void play() {
        // Nothing happens before the detail has arrived, or when the story has no video; the cover
        // and play button stay.
        if (bean == null || TextUtils.isEmpty(bean.getVideo_url())) {
            return;
        }
        // The player is created only once and is then reused, so later calls just change its URL.
        // It goes in at child index 1 of the cover's parent, with the cover's 16:9 height.
        if (videoPlayer == null) {
            videoPlayer = VideoPlayer.createVideoPlayer(mContext);
            ((ViewGroup) video_img.getParent()).addView(videoPlayer, 1,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, video_img.getLayoutParams().height));
        }
        video_play_img.setVisibility(View.GONE);
        videoPlayer.setVideoUrl(bean.getVideo_url());
    }

    @Override
    public void showSuccessPage(JSONObject response, NewsDetailBean bean, boolean isNet) {
        // Every bar action returns early while this stays null.
        this.bean = bean;
        showContentView(false, mContentView);
        // The like state comes from the local database, not from the response.
        praiseStatus = NewsDetailLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
        mNewsDetailDBReadUtil = new NewsDetailDBReadUtil(fdb, bean.getId());
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), video_img);
        // Each {{…}} placeholder in the template is replaced, at every place it occurs, by the
        // matching field of the bean.
        String html = readTemplate().replace("{{title}}", bean.getTitle()).replace("{{source}}", bean.getSource())
                .replace("{{publish_time}}", bean.getPublish_time()).replace("{{brief}}", bean.getBrief())
                .replace("{{content}}", bean.getContent());
        mWebView.loadDataWithBaseURL(LOCAL_PATH + "/", html, "text/html", "utf-8", null);
        if (detailBottomView != null) {
            detailBottomView.setCommentNum(bean.getComm_num());
            detailBottomView.setLikeNum(bean.getPraiseCount(), praiseStatus);
            // The favourite state comes from the FavorBean rows stored on the device.
            onFavorAction(isFavor(fdb, bean));
        }
        // A fresh comment count is requested after the detail's own count is shown;
        // setCommentCount overwrites the bar when it arrives.
        checkComment();
        // isAutoPlay is false unless a subclass sets it.
        if (isAutoPlay) {
            play();
        }
    }

    private String readTemplate() {
        // The "\A" delimiter makes the whole stream a single token. An empty file has no token and
        // yields "".
        try (InputStream in = getAssets().open(getTemplate()); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            // If the template cannot be read, the page falls back to just the story content,
            // because "{{content}}" is replaced with the body.
            return "{{content}}";
        }
    }

    @Override
    public void showFailurePage() {
        showLoadingFailureContainer(false, mContentView);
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

    /** Asks for the number of comments, which goes to the bar. */
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        String url = NewsDetailApiUtil.getCommentCountUrl(ConfigureUtils.api_map, platformType);
        // Third-party stories add both ids to the request. For example, ids 5 and 7 append
        // "&third_id=5&third_sec_id=7".
        if (!TextUtils.isEmpty(bean.getThird_id())) {
            url += "&third_id=" + bean.getThird_id() + "&third_sec_id=" + bean.getThird_sec_id();
        }
        mNewsDetailPresenter.getCommentCount(url, bean, bean.getId());
    }

    @Override
    public void setCommentCount(int count) {
        if (detailBottomView != null) {
            // The number arrives as an int, while the bar's setter takes a String, as in
            // showSuccessPage.
            detailBottomView.setCommentNum(String.valueOf(count));
        }
    }

    @Override
    public void showCommentList(ArrayList<CommentBean> list) {
    }

    /** The extras of the share page. */
    protected Bundle getShareBundle() {
        return new Bundle();
    }

    @Override
    public void onCommentAction() {
        if (bean != null) {
            mNewsDetailSimpleUtil.goCommentActivity(sign, bean, id, sign, true);
        }
    }

    @Override
    public void goCommentList() {
        onCommentAction();
    }

    /**
     * A like needs a signed-in member (the screen asks for the sign-in). Liked already: taken back
     * when attrs/openCancelLike allows, else nothing; the screen is told (isCancel true). A new like
     * counts one more, kept on the device and reported, with the tip attrs/praiseTip.
     */
    @Override
    public void onLikeQuickCommentAction() {
        if (bean == null) {
            return;
        }
        // Without a user token the like state and count stay as they are; the screen is only told,
        // with no tip and the current status.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            onLikeQuickCommentActn(null, praiseStatus);
            return;
        }
        if (praiseStatus) {
            // The setting "attrs/openCancelLike" defaults to "0", and a value that cannot be
            // converted counts as false.
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openCancelLike", "0"), false)) {
                NewsDetailLocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
                // The count never drops below zero. For example, "5" becomes "4", while "0" (or a
                // value that does not convert to a number) becomes "0".
                bean.setPraiseCount(String.valueOf(Math.max(0, ConvertUtils.toInt(bean.getPraiseCount()) - 1)));
                praiseStatus = false;
                detailBottomView.setLikeNum(bean.getPraiseCount(), false);
            }
            // The screen hears isCancel true whether or not the like was actually taken back.
            onLikeQuickCommentActn(null, true);
            return;
        }
        // The count shown is whatever goPraise returns for the bean.
        detailBottomView.setLikeNum(mNewsDetailSimpleUtil.goPraise(bean), true);
        praiseStatus = true;
        // The tip shown is the setting "attrs/praiseTip", or "+1" when it is not set.
        onLikeQuickCommentActn(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/praiseTip", "+1"), false);
    }

    /** What the screen shows of a like (see onLikeQuickCommentAction). */
    protected void onLikeQuickCommentActn(String suggestContent, boolean isCancel) {
    }

    @Override
    public void onFaverAction() {
        if (bean != null) {
            // The stored state is toggled first, and the bar and the toast then follow the result.
            boolean favor = toggleFavor(fdb, bean);
            onFavorAction(favor);
            showToast(getString(favor ? R.string.newsdetail_favor_add : R.string.newsdetail_favor_cancel));
        }
    }

    /** Shows whether the story is a favourite. */
    protected void onFavorAction(boolean isFavorite) {
    }

    @Override
    public void onShareAction() {
        if (bean != null) {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getShareBundle());
        }
    }

    /**
     * The parameters are bound in this order: the story id first, then the module id as a string.
     */
    private static final String FAVOR_WHERE = "data_id=? and module_id=?";

    static boolean isFavor(FinalDb fdb, NewsDetailBean bean) {
        // Any matching row counts; duplicates would still mean true.
        return !fdb.findAllByWhere(FavorBean.class, FAVOR_WHERE, new String[]{bean.getId(), String.valueOf(bean.getModule_id())}).isEmpty();
    }

    /** Adds the story to the favourites on the device, or takes it out; true: it is one now. */
    static boolean toggleFavor(FinalDb fdb, NewsDetailBean bean) {
        if (isFavor(fdb, bean)) {
            // Every row that matches the story and module is deleted.
            fdb.deleteByWhere(FavorBean.class, FAVOR_WHERE, bean.getId(), String.valueOf(bean.getModule_id()));
            return false;
        }
        FavorBean favor = new FavorBean();
        favor.setData_id(bean.getId());
        favor.setModule_id(String.valueOf(bean.getModule_id()));
        favor.setTitle(bean.getTitle());
        favor.setBrief(bean.getBrief());
        favor.setContent_url(bean.getContent_url());
        // The update time is stored as milliseconds since the epoch, written as a string.
        favor.setUpdate_time(String.valueOf(System.currentTimeMillis()));
        fdb.save(favor);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only after the first play, so it follows the activity lifecycle only
        // from then on.
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        // The web view is destroyed with the activity, once the base teardown has run.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
