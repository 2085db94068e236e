/*
 * Builds the bottom action bar of a news detail screen: a comment entry box, a comment-list button
 * with a count badge, a like button with an optional count, a collect icon and an optional share
 * icon. Construction reads configuration to pick one of two layouts and to decide which items
 * show. It then inflates the layout below a thin divider and wires clicks to the
 * MixBottomLayoutListener stored by setCallBackListener. Callers later push counts through
 * setCommentNum and setLikeNum and switch the dark or light look through changeStyle or
 * initPhotoView.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Vertical container whose children are the divider line followed by the inflated bar, in that
 * order.
 */
public class NewsDetailBottomStyle13 extends NewsDetailBottomBaseView {

    private LinearLayout comment_create_layout;
    private RelativeLayout comment_list_layout;
    private RelativeLayout like_action_layout;
    private TextView comment_style1_text;
    private TextView comment_num;
    private TextView like_num;
    private ImageView share_img;
    private Context context;
    private View view,line;
    private ImageView mLikeImg, commentLeftImg;
    private ImageView mCollectImg;
    private ImageView mCommentIcon;
    /**
     * Set once in initConfig; when false, setLikeNum always hides the like count whatever number
     * is passed.
     */
    private boolean showPraiseNum = false;
    /**
     * Read in initConfig before initView runs, because initView uses it to hide or show the icon
     * left of the comment text.
     */
    private boolean hideCommentIcon = false;
    /**
     * Chooses the inflated layout and also decides whether count badges get a rounded background;
     * any value other than 1 falls back to the default layout.
     */
    private int menuStyle = 0;//0-默认布局 1-style2 布局

    public NewsDetailBottomStyle13(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    /**
     * Order matters: initConfig must run before the layout id is chosen, and initView must fill
     * the fields before setListeners attaches click handlers to them.
     */
    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);
        line = new View(context);
        line.setBackgroundColor(0xFFE7EAEF);
        // One pixel high across the full width, acting as a top border above the bar.
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(viewParams);
        addView(line);

        initConfig();

        int resId = R.layout.newsdetail13_bottom_style1;
        if(menuStyle == 1){
            resId = R.layout.newsdetail13_bottom_style2;
        }
        // Inflated with no parent, so the root's own layout params are lost; fullParams is
        // therefore set explicitly before adding the view.
        view = LayoutInflater.from(context).inflate(resId,null);
        initView(view);
        LayoutParams fullParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(fullParams);
        // Zero is a fully transparent colour, so only the divider and the inflated bar paint a
        // background.
        this.setBackgroundColor(0);
        addView(view);
        setListeners();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
        comment_list_layout = (RelativeLayout) view.findViewById(R.id.comment_list_layout);
        like_action_layout = (RelativeLayout) view.findViewById(R.id.like_action_layout);

        comment_num = (TextView) view.findViewById(R.id.comment_num);
        like_num = (TextView) view.findViewById(R.id.like_num);
        comment_style1_text = (TextView) view.findViewById(R.id.comment_style1_text);
        // The placeholder text comes from configuration, with a built-in Chinese fallback when the
        // key is absent.
        comment_style1_text.setText(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomPlaceholder,"说点什么吧"));

        mLikeImg = (ImageView) view.findViewById(R.id.like_img);
        commentLeftImg =  view.findViewById(R.id.comment_left_img);
        // Configuration values arrive as strings and are turned into flags; the default "0" keeps
        // the like area visible.
        boolean hidePraise = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomHiddenPraise,"0"));
        if(hidePraise){
            Util.setVisibility(like_action_layout, View.GONE);
        } else {
            Util.setVisibility(like_action_layout, View.VISIBLE);
        }

        mCollectImg = (ImageView) view.findViewById(R.id.collect_img);
        mCommentIcon = (ImageView) view.findViewById(R.id.comment_icon);
        share_img = (ImageView) view.findViewById(R.id.share_img);
        // The share icon is hidden unless configuration turns it on, the reverse default of the
        // like area.
        boolean showShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomShowShare,"0"));
        if(showShare){
            Util.setVisibility(share_img,View.VISIBLE);
        } else {
            Util.setVisibility(share_img,View.GONE);
        }

        commentLeftImg.setVisibility(hideCommentIcon ? View.GONE : View.VISIBLE);
    }

    private void initConfig(){
        showPraiseNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.showPraiseNum, "0"));
        hideCommentIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, TemplateConstants.hiddenCommentEditIcon, "0"));
        menuStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomCommentStyle, "0"));
    }

    /**
     * Dark variant used over photo galleries; it applies the same colours as changeStyle(true) and
     * also swaps the like, collect and comment icons.
     */
    @Override
    public void initPhotoView(){
        super.initPhotoView();
        view.setBackgroundColor(0xFF030303);
        line.setBackgroundColor(0xFF030303);
        comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_tuji_commentbg);
        comment_style1_text.setTextColor(0xFF666666);
        // Resets the like icon only when this configuration flag is on; the default "1" means it
        // is reset unless configured off.
        if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "1"))){
            ThemeUtil.setImageResource(mLikeImg, R.drawable.newsdetail13_like_normal);
        }
        ThemeUtil.setImageResource(mCollectImg, R.drawable.newsdetail13_tuji_uncollect);
        ThemeUtil.setImageResource(mCommentIcon, R.drawable.newsdetail13_tuji_comment);
    }

    @Override
    public void changeStyle(boolean isChange) {
        if(isChange){
            view.setBackgroundColor(0xFF030303);
            line.setBackgroundColor(0xFF030303);
            comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_tuji_commentbg);
            comment_style1_text.setTextColor(0xFF666666);
        }else {
            line.setBackgroundColor(0xFFE7EAEF);
            view.setBackgroundColor(0xFFFFFFFF);
            comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_round_bottom_background1);
            comment_style1_text.setTextColor(0xFFB4B4B4);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Every handler checks listener for null because setCallBackListener may be called after
        // construction or not at all, and a click before then is simply ignored.
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null){
                    listener.onCommentAction();
                }
            }
        });

        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null){
                    listener.goCommentList();
                }
            }
        });

        // Tapping the like area triggers the listener's quick-comment-style like action rather
        // than a plain toggle here; the icon state is left to the caller through getLike.
        like_action_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null){
                    listener.onLikeQuickCommentAction();
                }
            }
        });

        mCollectImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null){
                    listener.onFaverAction();
                }
            }
        });

        share_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null){
                    listener.onShareAction();
                }
            }
        });
    }


    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCommentNum(String num) {
        if(!TextUtils.isEmpty(num)) {
            Util.setVisibility(comment_num, View.VISIBLE);
            // Only the default layout draws the badge as a rounded pill, with a 10dp corner radius
            // and a configurable fill colour.
            if (menuStyle == 0) {
                GradientDrawable backgroundNormal = new GradientDrawable();
                backgroundNormal.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, NewsDetailModuleData.news13CommentBackgroundColor, "#F62A2A"));
                backgroundNormal.setCornerRadius(Util.dip2px(10));
                comment_num.setBackground(backgroundNormal);
            }
            int comment = ConvertUtils.toInt(num);
            // Caps the shown text: "1500" parses above 999 and displays "999+", while "42" is
            // shown unchanged.
            if (comment > 999) {
                comment_num.setText("999+");
            } else {
                comment_num.setText(num);
            }
        }
    }

    @Override
    public void setLikeNum(String num, boolean hasLike) {
        if (showPraiseNum && ConvertUtils.toInt(num) > 0) {
            Util.setVisibility(like_num, View.VISIBLE);
            int defaultBackgroundColor = ContextCompat.getColor(context, R.color.newsdetail13_like_num_normal);
            // In the default layout the count sits on a coloured pill and always uses the resource
            // colour; in the other layout there is no pill and the text turns the main colour when
            // hasLike is true.
            if (menuStyle == 0) {
                GradientDrawable backgroundNormal = new GradientDrawable();
                backgroundNormal.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, NewsDetailModuleData.news13CommentBackgroundColor, "#F62A2A"));
                backgroundNormal.setCornerRadius(Util.dip2px(10));
                like_num.setBackground(backgroundNormal);
                like_num.setTextColor(defaultBackgroundColor);
            }else {
                like_num.setTextColor(hasLike ? Variable.MAIN_COLOR : defaultBackgroundColor);
            }
            int praiseCount = ConvertUtils.toInt(num);
            // Same cap as comments: "2000" shows "999+", while "999" is still shown as-is.
            if (praiseCount > 999) {
                like_num.setText("999+");
            } else {
                like_num.setText(num);
            }
        } else {
            Util.setVisibility(like_num, View.GONE);
        }
    }


    @Override
    public ImageView getFavor() {
        return mCollectImg;
    }

    @Override
    public ImageView getLike() {
        return mLikeImg;
    }
}
