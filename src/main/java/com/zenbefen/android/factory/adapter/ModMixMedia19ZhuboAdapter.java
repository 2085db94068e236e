/*
 * Binds ZhuboInfo items into anchor rows with a head image, nickname, brief, fan count and, when
 * the layout has one, a follow button. The constructor looks up module data for the given sign
 * once, taking the follow-button color and a detail outlink from it. The style argument picks both
 * the row layout and what a row tap does. The follow button is drawn from the item's is_care
 * value, and its tap only passes the current state to pareUtil.clickAttentionAction; this adapter
 * never changes is_care, so the button changes only after the item is updated and rebound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constrants.pareUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.model.ZhuboInfo;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ModMixMedia19ZhuboAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String activityDetailName;
    private int buttonColor;
    private Map<String, String> module_data;
    private String sign;
    /**
     * 1 selects the second row layout and navigation by the item's own module link; any other
     * value uses the default layout and the configured detail outlink.
     */
    private int itemStyle = 0;

    public ModMixMedia19ZhuboAdapter(Context context, String sign, int style) {
        super(context);
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.buttonColor = ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign), "attrs/button_backgroundcolor", "#1FADE5");
        // Empty when unset, in which case tapping a row of the default style does nothing.
        this.activityDetailName = ConfigureUtils.getMultiValue(module_data, "attrs/topicAnchorOutlink", "");
        this.itemStyle = style;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        int layoutRes = R.layout.mix_media_style_19_item_zhubo;
        if (itemStyle == 1) {
            layoutRes = R.layout.mix_media_style_19_item_zhubo2;
        }
        final View view = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        final ZhuboInfo bean = (ZhuboInfo) items.get(position);
        TextView tvNickName = holder.retrieveView(R.id.tv_zhubo_nickname);
        TextView tvProgram = holder.retrieveView(R.id.tv_zhubo_program);
        TextView tvFans = holder.retrieveView(R.id.tv_zhubo_fans_num);
        TextView tvSubscribe = holder.retrieveView(R.id.tv_follow);

        View viewDivider = holder.retrieveView(R.id.view_zhubo_divider);
        // The head image is requested at 62 dp square and only when the item has a picture URL.
        if (bean.getPicUrl() != null) {
            holder.setImageView(R.id.iv_zhubo_head_icon, bean.getPicUrl().getUrl(), SizeUtils.dp2px(62), SizeUtils.dp2px(62));
        }
        Util.setText(tvNickName, bean.getTitle());
        Util.setText(tvProgram, bean.getBrief());
        Util.setText(tvFans, "" + getNum(bean.getCares_num()) + "粉丝");

        // Hides the divider only under the last row.
        if (position == items.size() - 1) {
            Util.setVisibility(viewDivider, View.GONE);
        } else {
            Util.setVisibility(viewDivider, View.VISIBLE);
        }

        // The follow view may be absent from a layout, so both its styling and its click handler
        // are skipped when the lookup returns null.
        if (tvSubscribe != null) {
            showSubscribeView(holder, bean);
            tvSubscribe.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Sends the follow state as it was at bind time, converted to a boolean, with
                    // the anchor id, and null as the last argument.
                    pareUtil.clickAttentionAction(mContext, sign, module_data, ConvertUtils.toBoolean(bean.getIs_care()), bean.getId(), null);
                }
            });
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Style 1 joins the item's module_id with an empty second part and a map of title
                // and content_fromid, then passes the item's outlink and a Bundle carrying the id.
                if (itemStyle == 1) {
                    Map<String, String> data = new HashMap<>();
                    data.put("title", bean.getTitle());
                    data.put("content_fromid", bean.getContent_fromid());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", data), bean.getOutlink(), "", bundle);
                } else if (!TextUtils.isEmpty(activityDetailName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, "", activityDetailName, "", bundle);
                }
            }
        });
    }

    /**
     * Formats a count for display. Above 10000 it divides by 10000 and appends "万": "25000" gives
     * 2.5, passed through ConvertUtils.round with 1. Exactly 10000 stays "10000" because the test
     * is strictly greater. A negative result shows "0".
     */
    public String getNum(String num) {
        int count = ConvertUtils.toInt(num);
        if (count > 10000) {
            return ConvertUtils.round((float) (count * 1.0 / 10000), 1) + "万";
        } else if (count >= 0) {
            return count + "";
        } else {
            return "0";
        }
    }

    private void showSubscribeView(RVBaseViewHolder holder, ZhuboInfo subscribeBean) {
        // A null, empty or "0" is_care counts as not followed and gets the configured color with a
        // 12 dp stroke background; any other value counts as followed and gets grey text on a
        // fixed drawable.
        if (TextUtils.equals("0", subscribeBean.getIs_care()) || Util.isEmpty(subscribeBean.getIs_care())) {
            holder.setTextView(R.id.tv_follow, Variable.subscribe_button_title);
            holder.setTexColor(R.id.tv_follow, buttonColor);
            ThemeUtil.setStrokeBg(holder.retrieveView(R.id.tv_follow), buttonColor, SizeUtils.dp2px(12));
        } else {
            holder.setTextView(R.id.tv_follow, Variable.subscribed_button_title);
            holder.setTexColor(R.id.tv_follow, ColorUtil.getColor("#999999"));
            holder.retrieveView(R.id.tv_follow).setBackgroundResource(R.drawable.mix_media_19_bg_zhubo_yiguanzhu);
        }
    }
}
