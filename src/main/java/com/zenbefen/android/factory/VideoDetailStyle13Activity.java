/*
 * Shows a video detail page. The layout, web template and detail requests are plugged into the
 * base video/audio detail activity. Bundle extras decide whether the item comes from the "youliao"
 * feed. That flag changes how detail data is fetched, which third-party ids are put on the bean
 * before the comment check, and whether browse time is reported when the page finishes. After the
 * first successful load a credit timer starts, and onDestroy ends it. Liking plays a one-shot APNG
 * animation and slides a tip text away. The more button opens sharing and sends a report.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.android.app.zunyi.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

public class VideoDetailStyle13Activity extends VideoAudioDetailBaseActivity {
    /**
     * Tip text for a successful like; it is null-checked before use and left VISIBLE with alpha 0
     * after its animation.
     */
    protected TextView mLikeTipsTv;

    /**
     * Created on the first successful load only; onDestroy ends and clears it, so later reloads do
     * not start a second timer.
     */
    private CreditTimerManager creditTimerManager;

    protected void initModuleData() {
        super.initModuleData();
        // Auto-play comes from config "attrs/newsVodAutoPlay", with "1" passed as the fallback
        // value.
        isAutoPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newsVodAutoPlay", "1"));
    }

    @Override
    protected int getResId() {
        return R.layout.vedio_detail_style13;
    }

    @Override
    protected String getTemplate() {
        return "newstemplate_style11/newspage_11.html";
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    @Override
    protected boolean isBelowBar() {
        return false;
    }

    /**
     * Filled in getBundleData; rectId, infoId and channelTag are only read by the browse tracking
     * in onPause.
     */
    private String rectId;
    private String infoId;
    private String channelTag;
    private String thirdSecId;
    private boolean isFromYouliao;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        if (bundle != null) {
            // TextUtils.equals accepts null, so a missing "from" extra simply means not youliao.
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            if (isFromYouliao) {
                // The pipe is escaped because split takes a regex. For example, id "12|34" gives
                // rectId "12" and infoId "34". An id without a pipe yields one element, so both
                // keep their bundle values.
                if (TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id)) {
                    String[] idStr = id.split("\\|");
                    if (idStr.length > 1) {
                        rectId = idStr[0];
                        infoId = idStr[1];
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView so this asset folder, which matches getTemplate, is the one
        // used.
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        initBaseViews();
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        mWebView = (SimpleBridgeWebView) findViewById(R.id.webView);
        detailBottomView = (NewsDetailBottomStyle13) findViewById(R.id.detail_bottom_layout);
        mLikeTipsTv = (TextView) findViewById(R.id.like_tips_tv);
        // Called only after every view field above is assigned.
        setView();
        // Start time of the visit; onPause turns it into an elapsed duration.
        deltaTime = System.currentTimeMillis();
        // The casts require a RelativeLayout parent. Notched screens get zero top margin; other
        // screens get the value from Util.toDip(25).
        int topMargin = Util.toDip(25);
        RelativeLayout.LayoutParams backLay = (RelativeLayout.LayoutParams) video_back.getLayoutParams();
        RelativeLayout.LayoutParams moreLay = (RelativeLayout.LayoutParams) video_more.getLayoutParams();
        if (NotchScreenUtil.hasNotch(mContext)) {
            backLay.topMargin = 0;
            moreLay.topMargin = 0;
        } else {
            backLay.topMargin = topMargin;
            moreLay.topMargin = topMargin;
        }
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // A youliao detail is fetched by third_sec_id; an error shows the failure page.
            HogeNewsFeedUtil.loadNewsDetails(this.thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String result) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(result);
                }

                @Override
                public void onResponseError(String msg) {
                    showFailurePage();
                }
            });
        } else {
            // Non-youliao items build the URL from the config endpoint and append "&id=" plus the
            // id. The "plus" platform type uses its own endpoint.
            String url;
            if ("plus".equals(platformType)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id;
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
            }
            mNewsDetailPresenter.getDetailData(url);
        }
    }

    @Override
    protected void checkComment() {
        // Without a bean the base check is skipped entirely.
        if (null == bean) {
            return;
        }
        // Youliao ids are copied onto the bean before super runs, so the base check sees them.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    public void showSuccessPage(JSONObject response, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(response, bean, isNet);
        // The like icon mirrors praiseStatus as set during the base success handling.
        if (detailBottomView != null && detailBottomView.getLike() != null) {
            detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_press : R.drawable.newsdetail13_like_normal);
        }

        // The null check keeps a single timer even if the page reloads successfully again.
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            creditTimerManager.startTimerCredit(mContext, id, "watch_vod");
        }
    }


    @Override
    protected void onFavorAction(boolean isFavorite) {
        super.onFavorAction(isFavorite);
        if (isFavorite) {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_uncollect);
        }
    }

    @Override
    protected void onLikeQuickCommentActn(String suggestContent, boolean isCancel) {
        // Without a token the user is sent to login. The listener is empty, so the like is not
        // replayed after login.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(ContextUtils.getApplicationContext()).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                }
            });
        } else {
            if (isCancel) {
                // When "attrs/openCancelLike" (fallback "0", then false) is on, cancelling shows
                // the normal icon; otherwise the pressed icon stays.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openCancelLike", "0"), false)) {
                    ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_normal);
                } else {
                    ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_press);
                }
            } else {
                if (detailBottomView != null && detailBottomView.getLike() != null) {
                    startApngAnimation(detailBottomView.getLike());
                }

                if (mLikeTipsTv != null && !TextUtils.isEmpty(suggestContent)) {
                    mLikeTipsTv.setText(suggestContent);
                    mLikeTipsTv.setVisibility(View.VISIBLE);
                    // The tip bounces from 0 to -150 over 1000 ms. It then fades from 1 to 0 over
                    // 440 ms while moving on to -250, and that last move keeps the default
                    // duration.
                    ObjectAnimator animatorTranslation = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0, -150);
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1, 0);
                    ObjectAnimator animatorTranslation2 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150, -250);
                    animatorTranslation.setInterpolator(new BounceInterpolator());
                    animatorTranslation.setDuration(1000);
                    animatorAlpha.setDuration(440);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animatorTranslation).before(animatorAlpha);//顺序播放
                    set.play(animatorAlpha).with(animatorTranslation2);
                    set.start();
                }

                // The like report needs the bean for its statistics data.
                if (bean != null) {
                    HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点赞成功", "稿件", "C01"));
                    HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like)),
                            "TianMuYun",
                            "WM");

                }
            }
        }
    }

    /**
     * Loads the APNG into the like view, which is the same view passed in by the caller. If the
     * resulting drawable is an APNGDrawable, it plays once and then switches to the pressed icon.
     * Exceptions are printed and swallowed, leaving whatever drawable the loader set.
     */
    private void startApngAnimation(final ImageView imageView) {
        try {
            // 加载apng点赞动画，播放一次后切换为已点赞图标
            ImageLoaderUtil.loadingApngImage(mContext, detailBottomView.getLike(), R.drawable.newsdetail13_like_animation_apng);
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof APNGDrawable) {
                APNGDrawable busyAnimation = (APNGDrawable) drawable;
                busyAnimation.setLoopLimit(1);
                busyAnimation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        imageView.setImageResource(R.drawable.newsdetail13_like_press);
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the start timestamp, then the elapsed milliseconds, then whole seconds, all within
     * onPause.
     */
    private long deltaTime;

    @Override
    protected void setListener() {
        super.setListener();
        // Opens the share screen for the current bean, then reports the click with the share event
        // type.
        video_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, getShareBundle());

                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点击更多标识", "", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "300027", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.share)), "TianMuYun");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the activity is closing, not on every pause.
        if (isFinishing()) {
            if (isFromYouliao && bean != null) {
                // 上报浏览时长
                deltaTime = System.currentTimeMillis() - deltaTime;
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, 0);
                // Under one second the method returns early. That skips the behavior request and
                // also the read-util cleanup below.
                if (deltaTime < 1000) {
                    return;
                }
                // Integer division truncates, so 3500 ms becomes 3 seconds for the behavior URL.
                deltaTime = deltaTime / 1000;
                String url = NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime);
                mDataRequestUtil.request(url, null, null);
            }
            // Reached for non-youliao items and for youliao visits of at least one second.
            if (mNewsDetailDBReadUtil != null) {
                mNewsDetailDBReadUtil.destory();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the credit timer started in showSuccessPage and clears it so it cannot be ended
        // twice.
        if (creditTimerManager != null) {
            creditTimerManager.endTimerCredit();
            creditTimerManager = null;
        }
    }
}
