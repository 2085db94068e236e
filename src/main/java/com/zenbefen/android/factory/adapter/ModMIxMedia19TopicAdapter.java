/*
 * Binds topic rows with an 80 by 80 thumbnail, a title made of an optional hashtag tag and the
 * brief, a participant count and a join button. The title comes from getTitle, which can draw a
 * pinned badge over the first character and colors the tag with buttonColor and the brief dark
 * grey. buttonColor is read once in the constructor, from the module data looked up by sign, and
 * falls back to "#1FADE5". The join button opens the detail link configured in moduleData, and
 * items must hold TopicInfo objects.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.model.TopicInfo;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ModMIxMedia19TopicAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private int buttonColor;
    private String sign;
    private Map<String, String> moduleData;

    public ModMIxMedia19TopicAdapter(Context mContext, String sign, Map<String, String> moduleData) {
        super(mContext);
        this.sign = sign;
        this.moduleData = moduleData;
        // The color comes from ConfigureUtils.getModuleData(sign), not from the moduleData passed
        // in, so the two maps can differ.
        buttonColor = ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign), "attrs/button_backgroundcolor", "#1FADE5");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_topic_content, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Any element that is not a TopicInfo fails this cast.
        final TopicInfo topicInfo = (TopicInfo) items.get(position);
        TextView tv_topic_title = (TextView) holder.retrieveView(R.id.tv_topic_title);
        TextView tv_topic_sub_title = (TextView) holder.retrieveView(R.id.tv_topic_sub_title);
        TextView tv_topic_people_num = (TextView) holder.retrieveView(R.id.tv_topic_people_num);
        TextView tv_join_now = (TextView) holder.retrieveView(R.id.tv_join_now);
        View view_topic_divider = holder.retrieveView(R.id.view_topic_divider);
        ImageView iv_topic_pic = (ImageView) holder.retrieveView(R.id.iv_topic_pic);

        // A defaultPic of 0 makes loadImage fall back to the loading_50 placeholder.
        loadImage(mContext, topicInfo.getIndexPicBean(), iv_topic_pic,
                Util.toDip(80), Util.toDip(80), 0);
        String tag = "";
        // Wraps the tag with a leading space, so "news" becomes " #news#", seven characters placed
        // before the brief.
        if (!TextUtils.isEmpty(topicInfo.getTag())) {
            tag = " #" + topicInfo.getTag() + "#";
        }
        // The topic counts as pinned only when is_top is exactly "1".
        tv_topic_title.setText(getTitle(topicInfo.getBrief(), tag, TextUtils.equals("1", topicInfo.getIs_top())));
        // The formatted count from getNum is followed by the participant suffix, e.g. "1.2万人参与" or
        // "35人参与".
        Util.setText(tv_topic_people_num, getNum(topicInfo.getPost_num()) + "人参与");

        if (position == items.size() - 1) {
            Util.setVisibility(view_topic_divider, View.GONE);
        } else {
            Util.setVisibility(view_topic_divider, View.VISIBLE);
        }
        tv_join_now.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                joinTopic(topicInfo);
            }
        });
    }

    /**
     * Builds the title as tag followed by brief; the pinned badge is an image span over index 0,
     * so it hides the tag's leading space, or the brief's first character when there is no tag.
     * Example: tag " #news#" and brief "Hello", pinned, give 12 characters: badge on [0,1), tag
     * color on [1,7), grey brief on [7,12). Unpinned, the tag color covers [0,7).
     */
    public SpannableString getTitle(String topic, String tag, boolean isDing) {
        SpannableString builder = new SpannableString(tag + topic);
        if (isDing && builder.length() > 0) {
            // Bounds of 30 by 16 dp must be set or the image span has no size to draw.
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.mix19_topic_ding);
            drawable.setBounds(0, 0, Util.toDip(30), Util.toDip(16));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            builder.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The brief starts after the tag, or at 1 when pinned with no tag, so the grey span never
        // covers the badge or the tag.
        int briefStart = Math.max(tag.length(), isDing ? 1 : 0);
        // With an empty brief and tag on a pinned topic the length is 0, below a start of 1, so
        // the grey span is skipped.
        if (builder.length() >= briefStart) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), briefStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // a span must not end before it starts, which an empty tag on a pinned topic would cause
        if (tag.length() >= (isDing ? 1 : 0)) {
            builder.setSpan(new ForegroundColorSpan(buttonColor), isDing?1:0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Shows the placeholder and returns when the bean or its URL is empty; otherwise it passes
     * URL, placeholder, original size and target size to the image loader in one map.
     */
    public void loadImage(Context mContext, IndexPicBean indexPicBean, ImageView view, int width, int height, int defaultPic) {
        int placeholderRes = defaultPic != 0 ? defaultPic : ImageLoaderUtil.loading_50;
        if (null == indexPicBean) {
            view.setImageResource(placeholderRes);
            return;
        }
        String url = indexPicBean.getUrl();
        if (Util.isEmpty(url)) {
            view.setImageResource(placeholderRes);
            return;
        }
        // Missing original sizes stay null and reach the map as text, so a width of "640" with no
        // height gives "640,null".
        String originalWidth = null;
        String originalHeight = null;
        if (!Util.isEmpty(indexPicBean.getImgwidth())) {
            originalWidth = indexPicBean.getImgwidth();
        }
        if (!Util.isEmpty(indexPicBean.getImgheight())) {
            originalHeight = indexPicBean.getImgheight();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(indexPicBean.getUrl()) ? "" : indexPicBean.getUrl());
        map.put(ImageLoaderUtil.PLEASE_HOLDER, placeholderRes);
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        // Target size as "width,height", e.g. "80,80" before dp conversion.
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(mContext, view, map, null);
    }

    /**
     * Formats a count for display: above 10000 it is divided by 10000, rounded to one decimal
     * place and followed by 万, so 12345 gives 1.2345 and then "1.2万". Exactly 10000 stays "10000",
     * and any negative result becomes "0".
     */
    public String getNum(String number) {
        String str = "";
        int num = ConvertUtils.toInt(number);
        if (num > 10000) {
            str = ConvertUtils.round((float) (num * 1.0 / 10000), 1) + "万";
        } else if (num >= 0) {
            str = num + "";
        } else {
            str = "0";
        }
        return str;
    }


    /**
     * 跳转到话题详情页
     */
    private void joinTopic(TopicInfo topicInfo) {
        // With no detail link configured in moduleData, tapping the join button does nothing.
        String outLink = ConfigureUtils.getMultiValue(moduleData, "attrs/topicDetailOutlink", "");
        if (!TextUtils.isEmpty(outLink)) {
            // The topic id is passed to the target page under the key "id".
            Bundle bundle = new Bundle();
            bundle.putString("id", topicInfo.getId());
            Go2Util.goTo(mContext, outLink, "", "", bundle);
        }
    }
}
