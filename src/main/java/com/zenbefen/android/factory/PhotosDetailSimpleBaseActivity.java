/*
 * Shows a photo story loaded through the presenter. onCreate reads the id and the configuration
 * flags, builds the views and share menu, shows a progress view and asks for the detail.
 * showSuccessPage fills the pager with one image per picture, the title and the bottom bar's
 * counts, then requests the comment count and related stories. Paging updates the index and the
 * brief, whose area grows or shrinks with the line height and the bar's height. Like, favour,
 * subscribe, comment and share act on the loaded bean, so each does nothing before the data
 * arrives; subclasses react through the empty hooks.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.IPhotosDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A photo story: its pictures in a gallery with "n / N" and the brief, the stories related to it,
 * the site that published it (subscribe), a bottom bar for comment, like, favour (both kept on the
 * device) and share, and a share menu. Subclasses give the layout.
 */
public abstract class PhotosDetailSimpleBaseActivity extends BaseSimpleActivity implements IPhotosDetailView, INewsDetailComment,
        MixBottomLayoutListener {
    /**
     * Menu id of the share action, checked in onMenuClick.
     */
    private static final int MENU_SHARE = 2;
    /**
     * Story id from the start bundle; it is appended to the detail and related urls.
     */
    protected String id;
    protected String channelTag;
    protected PhotosBean bean;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailBottomBaseView detailBottomView;
    protected LinearLayout mShareImgLayout;
    protected ViewPager mViewPager;
    protected TextView mIndex, mIndexTotal, mTitle, mBrief;
    protected View mBriefLayout;
    protected LinearLayout mRelateLayout;
    /** Height of the bottom bar, which the brief area reaches under. */
    protected int bottomLayout;
    /**
     * Whether this device has liked the story, read from local storage when the detail arrives.
     */
    protected boolean praiseStatus;
    /** Share in the menu only when it does not follow the comment (attrs/shareFollowIsComment). */
    protected boolean shareFollowIsComment;
    protected boolean photosShowSubscribe;
    protected String siteId;
    protected boolean isSubscribe;
    /** The number of pictures, and how many of them were seen. */
    protected int size, watchedCount;
    /**
     * Toggled by tapping the brief area, to switch between its full height and its short height.
     */
    private boolean briefOpen;

    protected abstract int getResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are built, because id and the config flags are needed for the menu
        // and the first request.
        initModuleData();
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, false);
        // A translucent black action bar, so the pictures show through it.
        actionBar.setBackgroundColor(0x66000000);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // The path is built from the concrete class name without "Activity": for example,
        // PhotosDetailStyle1Activity gives "news/PhotosDetailStyle1".
        mNewsDetailSimpleUtil.setParams("news/" + getClass().getSimpleName().replace("Activity", ""), "news", null);
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailPresenter.setNewsDetailComment(this);
        initView();
        // With false, the share entry is added only when share does not follow the comment.
        addShareMenu(false);
        showProgressView(false, mContentView);
        getDetailData();
    }

    protected void initModuleData() {
        if (bundle != null) {
            id = bundle.getString("id");
            channelTag = bundle.getString("channelTag");
        }
        // When the keys are missing, share-follows-comment defaults to off and subscribe to on.
        shareFollowIsComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareFollowIsComment", "0"));
        photosShowSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/photosShowSubscribe", "1"));
    }

    protected void initView() {
        initBaseViews(mContentView);
        mViewPager = mContentView.findViewById(R.id.photo_pager);
        mIndex = mContentView.findViewById(R.id.photo_index);
        mIndexTotal = mContentView.findViewById(R.id.photo_index_total);
        mTitle = mContentView.findViewById(R.id.photo_title);
        mBrief = mContentView.findViewById(R.id.photo_brief);
        mBriefLayout = mContentView.findViewById(R.id.photo_brief_layout);
        mRelateLayout = mContentView.findViewById(R.id.photo_relate_layout);
        detailBottomView = mContentView.findViewById(R.id.detail_bottom_layout);
        detailBottomView.initPhotoView();
        detailBottomView.setCallBackListener(this);
        mBriefLayout.setOnClickListener(v -> {
            briefOpen = !briefOpen;
            setBriefHeight();
        });
        // Null unless it was assigned before this runs; when set, it shares with the bottom-bar
        // extras.
        if (mShareImgLayout != null) {
            mShareImgLayout.setVisibility(View.VISIBLE);
            mShareImgLayout.setOnClickListener(v -> share(getBottomShareBundle()));
        }
        // Retry shows the progress view again and repeats the detail request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(v -> {
                showProgressView(false, mContentView);
                getDetailData();
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentData(position);
            }
        });
    }

    protected void getDetailData() {
        mNewsDetailPresenter.getPhotoDetailData(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id);
    }

    protected void getRelateData() {
        mNewsDetailPresenter.getPhotoRelateData(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/relate_url") + "&id=" + id);
    }

    @Override
    public void showSuccessPage(PhotosBean photosBean, boolean isCache) {
        bean = photosBean;
        // size is fixed here, and the pager count and the "/N" label both use it.
        size = bean.getImgs().size();
        showContentView(false, mContentView);
        praiseStatus = NewsDetailLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
        mTitle.setText(bean.getTitle());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page creates a new ImageView and loads its picture, and destroyItem removes it
            // again, so only the pages the pager keeps stay in memory.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgs().get(position).getUrl(), img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // onPageSelected does not fire for the first page, so it is shown directly.
        setCurrentData(0);
        detailBottomView.setCommentNum(bean.getComm_num());
        detailBottomView.setLikeNum(bean.getPraiseCount(), praiseStatus);
        onFavorAction(VideoAudioDetailBaseActivity.isFavor(fdb, bean));
        checkComment();
        // Related stories are requested only after the detail has loaded.
        getRelateData();
    }

    @Override
    public void showFailurePage() {
        showLoadingFailureContainer(false, mContentView);
    }

    /** Related stories as links under the brief. */
    @Override
    public void showRelateData(ArrayList<PhotosBean> list) {
        // Cleared first, so a repeated answer does not add duplicate links.
        mRelateLayout.removeAllViews();
        for (final PhotosBean item : list) {
            TextView tv = Util.getNewTextView(mContext);
            tv.setTextColor(0xFFCCCCCC);
            tv.setPadding(0, Util.toDip(4), 0, Util.toDip(4));
            tv.setText(item.getTitle());
            // Each link opens this same kind of page for the related id, through a route built
            // from sign and this class name without "Activity".
            tv.setOnClickListener(v -> Go2Util.goTo(mContext, Go2Util.join(sign, getClass().getSimpleName().replace("Activity", ""),
                    Collections.singletonMap("id", item.getId())), "", "", null));
            mRelateLayout.addView(tv);
        }
        // The related section is hidden when the list is empty.
        Util.setVisibility(mRelateLayout, list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows picture position (from 0): its number and the brief. */
    protected void setCurrentData(int position) {
        // Counts the furthest picture reached, not the number of visits: seeing pages 0, 3 and
        // then 1 gives 4.
        watchedCount = Math.max(watchedCount, position + 1);
        mIndex.setText(String.valueOf(position + 1));
        mIndexTotal.setText("/" + size);
        mBrief.setText(bean.getBrief());
        // Posted because the brief's line count is known only after layout.
        mBrief.post(this::setBriefHeight);
    }

    private void setBriefHeight() {
        // Read again on every call, because the bar's height is 0 until it has been laid out.
        bottomLayout = detailBottomView.getHeight();
        // Example: with a line height of 40, a 5-line brief and a bar of 120, the open height is
        // (5 + 2) * 40 + 120 = 400 and the closed height is min(400, 3 * 40 + 120) = 240; a
        // one-line brief gives 240 both ways.
        mBriefLayout.getLayoutParams().height = briefOpen ? getBriefHeight() : Math.min(getBriefHeight(), getBriefDefaultHeight());
        mBriefLayout.requestLayout();
    }

    /** The brief area's height when open. */
    protected int getBriefHeight() {
        return (mBrief.getLineCount() + 2) * mBrief.getLineHeight() + bottomLayout;
    }

    /** The brief area's height when closed. */
    protected int getBriefDefaultHeight() {
        return 3 * mBrief.getLineHeight() + bottomLayout;
    }

    /** Puts share in the menu (see shareFollowIsComment). */
    protected void addShareMenu(boolean isFavorAdd) {
        // isFavorAdd adds the share entry even when share follows the comment.
        if (!shareFollowIsComment || isFavorAdd) {
            addShareMenu(R.drawable.newsdetail13_tuji_more);
        }
    }

    protected void addShareMenu(int drawableId) {
        actionBar.addMenu(MENU_SHARE, drawableId);
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == MENU_SHARE) {
            share(getShareBundle());
        }
    }

    /** The extras of the menu's share page. */
    protected Bundle getShareBundle() {
        return new Bundle();
    }

    /** The extras of the share page of the bottom bar and share strip. */
    protected Bundle getBottomShareBundle() {
        return new Bundle();
    }

    private void share(Bundle extras) {
        // Share does nothing until the detail has loaded.
        if (bean != null) {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false, extras);
        }
    }

    /** Subscribes to the story's site, or ends that; members only. */
    protected void subscriptionAction() {
        // Guests are sent to login instead, and nothing is requested.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, null);
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, isSubscribe ? "subscribe/cancel" : "subscribe/add")
                + "&site_id=" + siteId + "&access_token=" + Variable.SETTING_USER_TOKEN;
        // The flag and the view flip whenever the request answers; the response body is not read.
        mDataRequestUtil.request(url, response -> {
            isSubscribe = !isSubscribe;
            setSubscribeActionView(isSubscribe);
        }, error -> showToast(getString(R.string.newsdetail_request_failed)));
    }

    protected void setSubscribeActionView(boolean isSub) {
    }

    /** Asks for the number of comments, which goes to the bar. */
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        String url = NewsDetailApiUtil.getCommentCountUrl(ConfigureUtils.api_map, null);
        // The third-party ids are added only when the story has one.
        if (!TextUtils.isEmpty(bean.getThird_id())) {
            url += "&third_id=" + bean.getThird_id() + "&third_sec_id=" + bean.getThird_sec_id();
        }
        mNewsDetailPresenter.getCommentCount(url, bean, bean.getId());
    }

    @Override
    public void setCommentCount(int count) {
        detailBottomView.setCommentNum(String.valueOf(count));
    }

    @Override
    public void showCommentList(ArrayList<CommentBean> list) {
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

    /** A like, kept on the device and reported; liked already: the screen is told (isAlreadyPraised). */
    @Override
    public void onLikeQuickCommentAction() {
        if (bean == null) {
            return;
        }
        // A second like does not count again; the hook gets null content and true.
        if (praiseStatus) {
            onLikeQuickCommentActn(null, true);
            return;
        }
        // The count returned by goPraise goes to the bar, shown as liked, and the configured tip
        // (by default "+1") goes to the hook.
        detailBottomView.setLikeNum(mNewsDetailSimpleUtil.goPraise(bean), true);
        praiseStatus = true;
        onLikeQuickCommentActn(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/praiseTip", "+1"), false);
    }

    protected void onLikeQuickCommentActn(String content, boolean isAlreadyPraised) {
    }

    @Override
    public void onFaverAction() {
        if (bean != null) {
            // toggleFavor returns the new state, which sets the hook and picks the toast.
            boolean favor = VideoAudioDetailBaseActivity.toggleFavor(fdb, bean);
            onFavorAction(favor);
            showToast(getString(favor ? R.string.newsdetail_favor_add : R.string.newsdetail_favor_cancel));
        }
    }

    protected void onFavorAction(boolean isJustAdd) {
    }

    @Override
    public void onShareAction() {
        share(getBottomShareBundle());
    }
}
