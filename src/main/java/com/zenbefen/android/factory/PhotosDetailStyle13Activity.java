/*
 * Photo-gallery detail screen built on a base photo detail activity, with a separate data path
 * when launched with the extra "from" set to "youliao". initModuleData reads the launch extras.
 * For that source, getDetailData and getRelateData fetch through HogeNewsFeedUtil and a built
 * related-content URL; otherwise they defer to the base. showSuccessPage sets the like icon and
 * adds a subscribe header to the action bar. initView starts a timer in deltaTime, which onPause
 * turns into browse time for reporting when the screen finishes.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.android.app.zunyi.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;

public class PhotosDetailStyle13Activity extends PhotosDetailSimpleBaseActivity{
	private TextView photo_pager_tip;
	private boolean module_share_pic;
	private CircleImageView ivHead;
	private TextView tvName,tvTime,tvSubscribe;
	/**
	 * Loaded in initModuleData with fallback "0" and shown on the pager tip in setCurrentData.
	 */
	private String tujiOpinionTip;

	private String thirdSecId;
	private String rectId,infoId;
	private boolean isFromYouliao;
	/**
	 * Holds the start timestamp from initView until onPause replaces it with elapsed milliseconds,
	 * then whole seconds.
	 */
	private long deltaTime;

	@Override
	protected int getResId() {
		return R.layout.photo_detail_style13;
	}

	@Override
	protected void initModuleData() {
		super.initModuleData();
		if (bundle != null) {
			// TextUtils.equals tolerates a null extra, so a missing "from" simply leaves this
			// false.
			isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
			channelTag = bundle.getString("channelTag");
			rectId = bundle.getString("rectId");
			infoId = bundle.getString("infoId");
			thirdSecId = bundle.getString("third_sec_id");

			/*
			 推荐部分id的构造遵循“推荐位Id|资讯ID”规则
			 */
			if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id)){
				// split takes a regex, so the pipe is escaped; for example id "12|345" gives
				// rectId "12" and infoId "345", while an id without "|" gives one element and
				// changes neither.
				String[] idArray = id.split("\\|");
				if (idArray.length > 1){
					rectId = idArray[0];
					infoId = idArray[1];
				}
			}

			module_share_pic = ConvertUtils.toBoolean(bundle.getString("hasSharePic"));
		}
		tujiOpinionTip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.tujiOpinionTip, "0");
	}

	@Override
	protected void initView() {
		// Looked up only when the "hasSharePic" extra converts to true, and assigned before
		// super.initView() runs, so the base setup already sees it.
		if(module_share_pic){
			mShareImgLayout = (LinearLayout)findViewById(R.id.share_img_layout);
		}	
		super.initView();
		photo_pager_tip = (TextView)findViewById(R.id.photo_pager_tip);
		mLikeTipsTv = findViewById(R.id.like_tips_tv);
		// Starts the browse timer that onPause reads.
		deltaTime = System.currentTimeMillis();
	}

	@Override
	protected void getRelateData() {
		if (isFromYouliao && bean != null) {
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate");
			String infoType = bean.getInfoType();
			String infoId = bean.getInfoId();
			String deviceId = HogeNewsFeedUtil.getUniqueIDImp(mActivity);
			// The parameters are appended with "&", so the configured URL must already carry a
			// query string.
			mNewsDetailPresenter.getPhotoRelateData(url + "&infoType=" + infoType + "&infoId=" + infoId
					+ "&platform=1&deviceId=" + deviceId);
		} else {
			super.getRelateData();
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("");
	}
	
	@Override
	protected Bundle getShareBundle() {
		// The report-link fields are added only when "attrs/newReportLink" is configured, and
		// reading them then requires bean to be non-null.
		Bundle bundle = new Bundle();
		bundle.putBoolean("showCopyLink", true);
		bundle.putBoolean("showCollection", true);
		bundle.putBoolean("showNewReport", true);
		bundle.putBoolean("showFuncMenu", true);
		String newReportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
		if(!TextUtils.isEmpty(newReportLink)){
			bundle.putString("app_uniqueid", this.bean.getBundle_id());
			bundle.putString("mod_uniqueid", this.bean.getModule_id());
			bundle.putString("content_id", this.bean.getContent_fromid());
			bundle.putString("newReportLink", newReportLink);
		}
		return bundle;
	}
	
	@Override
	protected Bundle getBottomShareBundle() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("showCopyLink", true);
		return bundle;
	}

	@Override
	protected void getDetailData() {
		if (isFromYouliao){
			HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
				@Override
				public void onResponseSuccess(String s) {
					mNewsDetailPresenter.getNewsFeedsPhotoDetailData(s);
				}

				@Override
				public void onResponseError(String errorMsg) {
					showFailurePage();
				}
			});
		} else {
			super.getDetailData();
		}
	}

	@Override
	protected void addShareMenu(boolean isFavorAdd) {
		// The menu is skipped only when shareFollowIsComment is true and this is not a favor add.
		if(!shareFollowIsComment || isFavorAdd){
			addShareMenu(R.drawable.newsdetail13_tuji_more);
		}
	}

	@Override
	protected int getBriefHeight() {
		int lineNum = mBrief.getLineCount();
		// Height covers the brief's lines plus three extra line heights, 50dp and the bottom
		// inset, with 5dp used when bottomLayout is 0; for example 2 lines at 40px give 200px plus
		// those terms.
		return (lineNum + 3) * mBrief.getLineHeight() + SizeUtils.dp2px(50) + (bottomLayout==0?SizeUtils.dp2px(5):bottomLayout);
	}

	@Override
	protected int getBriefDefaultHeight() {
		// Same formula as getBriefHeight with the line count fixed at one, giving four line
		// heights.
		return 4 * mBrief.getLineHeight() + SizeUtils.dp2px(50) + (bottomLayout==0?SizeUtils.dp2px(5):bottomLayout);
	}

	@Override
	protected void setCurrentData(int position) {
		super.setCurrentData(position);
		// Shows the total as "/ N", where N is the number of images in bean.
		mIndexTotal.setText("/ " + bean.getImgs().size());
		if(!TextUtils.isEmpty(tujiOpinionTip) && !TextUtils.isEmpty(bean.getSubscribe_id())){
			photo_pager_tip.setVisibility(View.VISIBLE);
			photo_pager_tip.setText(tujiOpinionTip);
		}
	}
	
	@Override
	public void showSuccessPage(PhotosBean photosBean, boolean isCache) {
		super.showSuccessPage(photosBean, isCache);
		CCMemberCreditUtil.creditOpration("watch_news", null);

		if (detailBottomView != null && detailBottomView.getLike() != null) {
			detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_press : R.drawable.newsdetail13_like_normal);
		}
		setSubscribeData(photosBean);
	}

	/**
	 * Removes the left view under key 12 first, so repeated calls replace the header instead of
	 * stacking it. The header is added only when photosShowSubscribe is set, siteId and the name
	 * are non-empty, and the subscribe status is non-null. siteId is overwritten even when no
	 * header is built.
	 */
	public void setSubscribeData(PhotosBean bean) {
		if(null!=bean && null!=mContext && null!=actionBar){
			actionBar.removeLeftView(12);
			siteId=bean.getSubscribe_id();
			String logo=bean.getSubscribe_indexpic_url();
			String subscribeName=bean.getSubscribe_name();
			if(photosShowSubscribe && !TextUtils.isEmpty(siteId) && !TextUtils.isEmpty(subscribeName)){
				isSubscribe=ConvertUtils.toBoolean(bean.getSubscribe_is_subscribe());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout inflate_item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.newsdetail13_menu_subscribe, null);
				ivHead = (CircleImageView) inflate_item.findViewById(R.id.iv_pic);
				tvName = (TextView) inflate_item.findViewById(R.id.tv_name);
				tvTime = (TextView) inflate_item.findViewById(R.id.tv_time);
				tvSubscribe = (TextView) inflate_item.findViewById(R.id.tv_subscribe);
				tvSubscribe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						subscriptionAction();
					}
				});
				ivHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("id",siteId);
						// Opens the "harvest" route with the site id, passing the bean's outlink
						// along.
						Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), bean.getSubscribe_outlink() , null, null);
					}
				});
				if(null!=mContext && null!=ivHead && null!=logo){
					ImageLoaderUtil.loadingImg(mContext, logo,
							ivHead, ImageLoaderUtil.default_avatar, Util.toDip(32), Util.toDip(32));
				}
				Util.setText(tvName, subscribeName);
				Util.setText(tvTime, MXUTimeFormatUtil.getChangeChengTime(bean.getSubscribe_publish_time()));
				if(null!=tvSubscribe && null!=bean.getSubscribe_is_subscribe()){
					// Only the value "1" counts as subscribed; any other non-null value shows the
					// subscribe prompt.
					if("1".equals(bean.getSubscribe_is_subscribe())){
						setSubscribeActionView(true);
					}else{
						setSubscribeActionView(false);
					}
					layoutParams.leftMargin = Util.dip2px(5);
					layoutParams.rightMargin = Util.dip2px(5);
					inflate_item.setLayoutParams(layoutParams);
					actionBar.addLeftView(12, inflate_item, false);
				}
			}
		}
	}

	@Override
	protected void setSubscribeActionView(boolean isSub){
		// tvSubscribe stays null until setSubscribeData has built the header.
		if(tvSubscribe == null){
			return;
		}
		if (!isSub) {
			tvSubscribe.setText("+订阅");
		} else {
			tvSubscribe.setText("已订阅");
		}
	}

	@Override
	protected void checkComment() {
		if (bean == null) {
			return;
		}
		if (isFromYouliao) {
			// Copies the third-party ids from the launch bundle into bean before the base comment
			// check runs.
			bean.setThird_id(bundle.getString("third_id"));
			bean.setThird_sec_id(bundle.getString("third_sec_id"));
		}
		super.checkComment();
	}

	private TextView mLikeTipsTv;
	@Override
	protected void onLikeQuickCommentActn(String content, boolean isAlreadyPraised) {
		// An already-praised tap only restores the pressed icon and skips the animation, the tip
		// and the report.
		if (isAlreadyPraised) {
			ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_press);
			return;
		}
		if (detailBottomView != null && detailBottomView.getLike() != null) {
			startApngAnimation(detailBottomView.getLike());
		}

		if (mLikeTipsTv != null && !TextUtils.isEmpty(content)) {
			mLikeTipsTv.setText(content);
			mLikeTipsTv.setVisibility(View.VISIBLE);
			// The tip bounces from 0 to -150px over 1000ms. It then fades out over 440ms while
			// sliding from -150 to -250px. That slide has no duration set, so it uses the
			// ObjectAnimator default of 300ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0f, -150f);
			ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1f, 0f);
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150f, -250f);
			animator.setInterpolator(new BounceInterpolator());
			animator.setDuration(1000);
			animatorAlpha.setDuration(440);
			AnimatorSet set = new AnimatorSet();
			set.play(animator).before(animatorAlpha);
			set.play(animatorAlpha).with(animator2);
			set.start();
		}

		if (bean != null){
			// Reports the successful like with event code A0021 to the "TianMuYun" platform.
			HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点赞成功", "稿件", "C01"));
			HGLNewsReport.sendNewsReportByPlat(
					NewsReportDataUtil.getContentDataByCode(mContext, "A0021",
							mNewsDetailSimpleUtil.getPhotosBean(bean), StatsEventType.like + ""), "TianMuYun");
		}
	}

	private void startApngAnimation(ImageView image) {
		try {
			// Loads the APNG into the like view. If the view then holds an APNGDrawable, it plays
			// once and the callback puts back the pressed icon. Any exception is printed and
			// swallowed, leaving the icon as loaded.
			ImageLoaderUtil.loadingApngImage(mContext, detailBottomView.getLike(), R.drawable.newsdetail13_like_animation_apng);
			Drawable drawable = image.getDrawable();
			if (drawable instanceof APNGDrawable) {
				APNGDrawable apngDrawable = (APNGDrawable) drawable;
				apngDrawable.setLoopLimit(1);
				apngDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
					@Override
					public void onAnimationEnd(Drawable drawable) {
						super.onAnimationEnd(drawable);
						image.setImageResource(R.drawable.newsdetail13_like_press);
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onFavorAction(boolean isJustAdd) {
		if (isJustAdd) {
			ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
		} else {
			ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_tuji_uncollect);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs only when the activity is actually finishing, not on every pause, so browse time is
		// reported once per visit.
		if (isFinishing() && isFromYouliao) {
			if (bean != null) {
				// Browse time in milliseconds since initView.
				this.deltaTime = System.currentTimeMillis() - this.deltaTime;
				double viewedRatio;
				if (size > 0) {
					// For example 3 images watched out of 5 gives 0.6; the value sent is capped at
					// 1, and a size of 0 gives 0.
					viewedRatio = watchedCount * 1.0 / size;
				} else {
					viewedRatio = 0;
				}
				HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, viewedRatio > 1 ? 1 : viewedRatio);
				// Visits under one second are still tracked above but skip the behavior-create
				// request; for example 2500ms becomes 2 seconds through long division.
				if (deltaTime < 1 * 1000) {
					return;
				}
				deltaTime = deltaTime / 1000;
				String behaviorCreateUrl = NewsDetailApiUtil.getBehaviorCreateUrl(this, this.bean,  deltaTime);
				mDataRequestUtil.request(behaviorCreateUrl, null, null);
			}
		}
	}
}
