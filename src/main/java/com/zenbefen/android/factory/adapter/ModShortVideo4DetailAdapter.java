/*
 * Binds each short-video row in the detail list: praise, comment and share counts, like state, the
 * cover image and the buttons for comment, share, like, recording and the author's own video list.
 * Feature switches are read once from the module config in the constructor, and only the later
 * setters change state. The host must call setCurrentIndex with a value of 0 or more before rows
 * are filled. Like handling has two paths. Cloud mode keeps praise records in a local database,
 * while the other mode asks the server to toggle the like. Both paths end in dealPraiseAction,
 * which updates the bean and the row and then posts a ShortVideoPraise event.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle4Constant;
import com.zenbefen.android.factory.listener.ShortVideo4ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo4CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.shortvideo.OnLikeListener;
import com.zenbefen.android.factory.view.shortvideo.ShortVideoLikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

import org.json.JSONArray;

/**
 * 短视频
 *
 */
public class ModShortVideo4DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Holds the like button of the row bound last; each bind and each like callback overwrites it.
     * The other view fields below are overwritten on every bind in the same way.
     */
    private ShortVideoLikeButton likeButton;
    /**
     * Starts at -1, and onBindViewHolder leaves every row empty until setCurrentIndex gives a
     * value of 0 or more.
     */
    private int index = -1;
    /**
     * When true, like state and praise records come from the local praise database rather than the
     * server.
     */
    private boolean isCloud;
    private boolean isShowJilin;
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private ShortVideo4ActionListener listener;
    private OnClickEffectiveListener imgListener;
    private TextView short_video1_share_num_tv;
    private ImageView short_video4_index_pic_iv1;
    private LinearLayout short_video4_release_layout;
    private RelativeLayout short_video4_pusher_layout;
    private RelativeLayout short_video4_mine_layout;
    private String userId, columnId;
    private boolean is_my;
    private boolean isShowTengGeLi;
    private boolean isShowSubscribeBtn;
    private boolean showTextWhenZero;
    private String sharePrefix;
    private boolean showMyShortVideoEntry;
    private String sign;
    private String className;

    /**
     * When module_data is null, api_data stays null, and the server like request in praiseAction
     * then builds its URL from that null map. showMyShortVideoEntry is read from the module config
     * looked up by sign, not from module_data.
     */
    public ModShortVideo4DetailAdapter(Map<String, String> module_data, Context mContext, String sign, String className) {
        super(mContext);
        this.module_data = module_data;
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        this.isShowTengGeLi = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowTengGeLi", ""));
        this.isShowJilin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_jilin_short_video", "0"));
        this.isShowSubscribeBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowSubscribeBtn", "0"));
        this.showTextWhenZero = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTextWhenZero", "0"));
        this.sharePrefix = ConfigureUtils.getMultiValue(module_data, "attrs/sharePrefix", "");
        this.showMyShortVideoEntry = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/showMyShortVideoEntry", "0"), false);
        this.sign = sign;
        this.className = className;
    }

    /**
     * Receives the comment and share callbacks. It may stay unset, because both callbacks are
     * null-checked.
     */
    public void setShortVideoActionListener(ShortVideo4ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Until this is called with a value of 0 or more, onBindViewHolder returns before filling any
     * row.
     */
    public void setCurrentIndex(int index) {
        this.index = index;
    }

    /**
     * Set as the click listener of each row's cover view. The clicked view's tag carries a
     * ListVideoBean with the video URL and the row position.
     */
    public void setVideoPlayListener(OnClickEffectiveListener imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video4_detail_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        final ShortVideo4Bean video4Bean = (ShortVideo4Bean) items.get(position);
        // An index below 0 means setCurrentIndex has not been called yet, so the row stays
        // unbound. A null bean is skipped too.
        if (index < 0 || video4Bean == null) {
            return;
        }
        likeButton = holder.retrieveView(R.id.short_video4_like_btn);
        short_video4_release_layout = holder.retrieveView(R.id.short_video4_release_layout);
        short_video4_pusher_layout = holder.retrieveView(R.id.short_video4_pusher_layout);
        short_video4_mine_layout = holder.retrieveView(R.id.short_video4_mine_layout);
        short_video1_share_num_tv = holder.retrieveView(R.id.short_video1_share_num_tv);
        short_video4_index_pic_iv1 = holder.retrieveView(R.id.short_video4_index_pic_iv1);
        final ListVideoBean videoBean = new ListVideoBean();
        //读取本地点赞记录
        DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), video4Bean.getId(), "ModShortVideo4Detail");
        String num = video4Bean.getPraiseNum();
        String count = "0";
        // The local count is used only when it is non-empty and not "0". Otherwise the placeholder
        // word is used if showTextWhenZero is set, or else "0".
        if (praiseBean != null && !TextUtils.isEmpty(praiseBean.getPraiseNum()) && !TextUtils.equals("0", praiseBean.getPraiseNum())) {
            count = praiseBean.getPraiseNum();
        } else if(showTextWhenZero){
            count = "点赞";
        } else {
            count = "0";
        }
        if (!TextUtils.isEmpty(video4Bean.getShare_num()) && !TextUtils.equals("0", video4Bean.getShare_num())) {
            Util.setText(short_video1_share_num_tv, video4Bean.getShare_num());
        } else {
            Util.setText(short_video1_share_num_tv, "分享");
        }
        if (!TextUtils.isEmpty(video4Bean.getPraiseNum())) {
            // Shows the larger of the server count and the local count, and a tie shows the local
            // one. For example, server "5" with local "7" shows 7, and server "9" with local "7"
            // shows 9.
            holder.setTextView(R.id.short_video4_praise_num_tv, ConvertUtils.toInt(num) <= ConvertUtils.toInt(count) ? count : num);
        } else {
            holder.setTextView(R.id.short_video4_praise_num_tv, count);
        }
        if (!TextUtils.isEmpty(video4Bean.getCommentNum()) && !TextUtils.equals("0", video4Bean.getCommentNum())) {
            holder.setTextView(R.id.short_video4_comment_num_tv, video4Bean.getCommentNum());
        } else {
            holder.setTextView(R.id.short_video4_comment_num_tv, showTextWhenZero ? "评论" : "0");
        }

        // Cloud mode takes the liked state from the local database, and the other mode takes it
        // from the bean's isPraise flag.
        if (isCloud) {//云端模式使用本地点赞记录
            likeButton.setLiked(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), video4Bean.getId(), "ModShortVideo4Detail"));
        } else {
            likeButton.setLiked(ConvertUtils.toBoolean(video4Bean.getIsPraise()));
        }

        // The record entry is hidden with INVISIBLE, not GONE, so the layout keeps its space.
        if (isShowTengGeLi || isShowJilin) {
            Util.setVisibility(short_video4_release_layout, View.INVISIBLE);
        } else {
            Util.setVisibility(short_video4_release_layout, View.VISIBLE);
        }

        if(!isShowSubscribeBtn){
            Util.setVisibility(short_video4_pusher_layout, View.INVISIBLE);
        }else{
            Util.setVisibility(short_video4_pusher_layout, View.VISIBLE);
        }

        videoBean.setUrl(video4Bean.getVideoUrl());
        videoBean.setPosition(position);

        // The cover image is loaded only for rows other than position 0. The view is still made
        // visible for every row.
        if (position != 0) {
            ImageLoaderUtil.loadingImg(mContext, video4Bean.getIndexPic(), short_video4_index_pic_iv1);
        }
        Util.setVisibility(short_video4_index_pic_iv1, View.VISIBLE);
        // The tag lets the shared imgListener find out which video and position were tapped.
        holder.retrieveView(R.id.short_video4_index_pic_iv).setTag(videoBean);
        holder.retrieveView(R.id.short_video4_index_pic_iv).setOnClickListener(imgListener);
        // The "my videos" entry shows only when it is turned on in config, the list is not already
        // the user's own, and no userId was given through setColumnId.
        if(showMyShortVideoEntry && !is_my && TextUtils.isEmpty(userId)){
            Util.setVisibility(short_video4_mine_layout, View.VISIBLE);
            short_video4_mine_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A user with no token logs in first, and goSelfShortVideo runs from the login
                    // success callback.
                    if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                goSelfShortVideo(video4Bean);
                            }
                        });


                    }else{
                        goSelfShortVideo(video4Bean);
                    }
                }
            });
        }else{
            Util.setVisibility(short_video4_mine_layout, View.GONE);
        }
        // Reads a static flag in ShortVideoStyle4Constant, so the setting applies to every row.
        Util.setVisibility(holder.retrieveView(R.id.short_video4_praise_layout), ShortVideoStyle4Constant.isHiddenCollection ? View.INVISIBLE : View.VISIBLE);
        holder.retrieveView(R.id.short_video4_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onComment(video4Bean);
                }
            }
        });
        holder.retrieveView(R.id.short_video4_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is told about the share first, and then the share screen opens
                // whether or not a listener is set.
                if (listener != null) {
                    listener.onShare();
                }
                Bundle bundle = new Bundle();
                // sharePrefix is empty unless configured, and then the title is just the video
                // title.
                bundle.putString("title", sharePrefix + video4Bean.getTitle());
                bundle.putString("pic_url", video4Bean.getIndexPic());
                bundle.putString("content_url", ShortVideo4CloudStatisticsUtils.getShareUrl(video4Bean));
                bundle.putSerializable("CloudStatisticsbean", ShortVideo4CloudStatisticsUtils.getCloudStatisticsShareBean(video4Bean));
                bundle.putSerializable("Statitics_data_extras", NewsReportExtraUtil.getTRSExtraParams("短视频详情页", "分享标识", "", "C01"));
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
        //点赞
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final ShortVideoLikeButton likeButton) {
                // A user with no token is sent to login and the tap ends there. The empty success
                // callback means the like is not applied after login.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                    return;
                }
                ModShortVideo4DetailAdapter.this.likeButton = likeButton;

                if (isCloud) {
                    // In cloud mode a like counts only once per video. An already-recorded praise
                    // is ignored, so the count cannot rise twice.
                    if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), video4Bean.getId(), "ModShortVideo4Detail")) {//如果没有点赞过
                        int num = dealPraiseAction(true, holder, video4Bean, ModShortVideo4DetailAdapter.this.likeButton);
                        // The bean already carries the new count from dealPraiseAction, and
                        // setting it again keeps the share bean built next in line with it.
                        video4Bean.setPraiseNum(num + "");
                        //上报点赞日志
                        CloudStatisticsShareBean shareBean = ShortVideo4CloudStatisticsUtils.getCloudStatisticsShareBean(video4Bean);
                        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), shareBean);
                    }

                } else {
                    praiseAction(holder, video4Bean, ModShortVideo4DetailAdapter.this.likeButton);
                }
            }

            @Override
            public void unLiked(ShortVideoLikeButton likeButton) {
                ModShortVideo4DetailAdapter.this.likeButton = likeButton;
                // In cloud mode an unlike does nothing, so the local record and the count stay as
                // they are.
                if (!isCloud) {
                    praiseAction(holder, video4Bean, ModShortVideo4DetailAdapter.this.likeButton);
                }

            }
        });
        // Opens the recording screen, asking for login first when there is no token.
        holder.retrieveView(R.id.short_video4_release_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle4Camera", null, null);
                        }
                    });

                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle4Camera", null, null);
                }
            }
        });
    }

    /**
     * Calls the video_support API for this content id. The first element of the JSON array reply
     * is "liked" or "canceled", and that decides whether the count goes up or down. Any other
     * value leaves the row unchanged.
     */
    private void praiseAction(final RVBaseViewHolder holder, final ShortVideo4Bean video4Bean, final ShortVideoLikeButton likeButton) {
        String url = ConfigureUtils.getUrl(api_data, "video_support") + "&content_id=" + video4Bean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                // Only replies that pass the shared validity check are parsed. A parse failure is
                // printed and leaves the row unchanged.
                if (ValidateHelper.isHogeValidData(mContext, results)) {
                    try {
                        JSONArray array = new JSONArray(results);
                        String str = array.optString(0);
                        if (!TextUtils.isEmpty(str) && TextUtils.equals("liked", str)) {
                            dealPraiseAction(true, holder, video4Bean, likeButton);
                        } else if (!TextUtils.isEmpty(str) && TextUtils.equals("canceled", str)) {
                            dealPraiseAction(false, holder, video4Bean, likeButton);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String results) {
                // A network error only shows a toast. The like button is not reset here.
                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
            }
        });
    }

    /**
     * Changes the bean's praise count by one and writes the result to both the bean and the row.
     * It returns the new count. For example, "3" becomes 4 on a like, and "0" stays 0 on an unlike
     * because the count never goes below zero. Every call ends by posting the updated bean as a
     * ShortVideoPraise event.
     */
    private int dealPraiseAction(boolean isLiked, RVBaseViewHolder holder, ShortVideo4Bean video4Bean, ShortVideoLikeButton likeButton) {
        int count = ConvertUtils.toInt(video4Bean.getPraiseNum());
        if (isLiked) {
            count++;
            video4Bean.setPraiseNum(count + "");
            video4Bean.setIsPraise("1");
            holder.setTextView(R.id.short_video4_praise_num_tv, count + "");
            likeButton.updateState(true);
        } else {
            if (count > 0) {
                count--;
            }
            video4Bean.setPraiseNum(count + "");
            video4Bean.setIsPraise("0");
            holder.setTextView(R.id.short_video4_praise_num_tv, count + "");
            likeButton.updateState(false);
        }
        EventUtil.getInstance().post("ShortVideoPraise", "praiseAction", video4Bean);
        return count;
    }

    /**
     * Opens the author's video list for this column. The title is the "my" label plus the module
     * name when the author is the signed-in user, and the author's name for anyone else.
     */
    private void goSelfShortVideo(ShortVideo4Bean video4Bean){
        Bundle bundle = new Bundle();
        bundle.putString("userId", video4Bean.getUser_id());
        bundle.putString("column_id", columnId);
        if (TextUtils.equals(Variable.SETTING_USER_ID, video4Bean.getUser_id())) {
            bundle.putString("title", Util.getString(R.string.short_video4_my) + module_data.get("name"));
        } else {
            bundle.putString("title", video4Bean.getUserName());
        }
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle4", null, bundle);
    }

    /**
     * These values decide at bind time whether the "my videos" entry shows, and columnId is passed
     * on by goSelfShortVideo.
     */
    public void setColumnId(String columnId, String userId, boolean is_my) {
        this.columnId = columnId;
        this.userId = userId;
        this.is_my = is_my;
    }

}
