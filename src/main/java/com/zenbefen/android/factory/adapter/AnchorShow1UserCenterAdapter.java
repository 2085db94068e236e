/*
 * Shows a user's anchor-show items as cards in a recycler list. The constructor works out the
 * cover size and the hot-icon size once. onBindViewHolder then fills each card from an
 * AnchorShowBean: cover, live status, optional review badge, audience count, title, creation time
 * and sort name. A tap opens the item's detail screen through AnchorShow1GotoUtil with the sign
 * given at construction. The isAnchor flag, set through setIs_anchor, is read only at bind time,
 * so it decides the review badge only for cards bound after it changes.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1UserCenterAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {
    private Context mContext;
    /**
     * Passed unchanged to AnchorShow1GotoUtil.goToDetail when a card is tapped.
     */
    private String sign;
    /**
     * Cover width in pixels, half of Variable.WIDTH; it is applied to every card's image in
     * onBindViewHolder.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    private int iconWidth;
    private int iconHeight;
    /**
     * Starts false, so review badges stay hidden until setIs_anchor(true) is called before
     * binding.
     */
    private boolean isAnchor = false;

    public AnchorShow1UserCenterAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        imgWidth = Variable.WIDTH / 2;
        // Cover height is 54% of its width, truncated, e.g. WIDTH 1080 gives imgWidth 540 and
        // imgHeight (int) 291.6 = 291.
        imgHeight = (int) (imgWidth * 0.54);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        iconWidth = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_width);
        iconHeight = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_height);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but attachToRoot false keeps the layout's own layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_usercenter_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // A null entry returns early, so a recycled holder keeps whatever the previous item bound
        // into it.
        final AnchorShowBean itemBean = items.get(position);
        if (itemBean == null) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.anchorshow1_usercenter_item_view);
        ImageView indexpic = holder.retrieveView(R.id.anchorshow1_usercenter_item_img);
        View statusView = holder.retrieveView(R.id.anchorshow1_usercenter_item_status_view);
        View status_sign = holder.retrieveView(R.id.anchorshow1_usercenter_item_status_sign);
        TextView status_text = holder.retrieveView(R.id.anchorshow1_usercenter_item_status_tv);
        TextView check = holder.retrieveView(R.id.anchorshow1_usercenter_item_check);
        TextView title = holder.retrieveView(R.id.anchorshow1_usercenter_item_title);
        TextView audience = holder.retrieveView(R.id.anchorshow1_usercenter_item_audience);
        TextView time = holder.retrieveView(R.id.anchorshow1_usercenter_item_time);
        TextView type = holder.retrieveView(R.id.anchorshow1_usercenter_item_type);

        Util.setCompoundDrawables(audience, iconWidth, iconHeight, 0);

        //item封面图
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexpic.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        indexpic.setLayoutParams(layoutParams);

        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), indexpic, R.drawable.anchorshow_default_img);
        //item Padding
        if ((position + 1) % 2 == 1) {
            layout.setPadding(0, 0, Util.dip2px(0.5f), 0);
        } else {
            layout.setPadding(0, 0, 0, 0);
        }
        // status
        if (itemBean.getTime_status() == 0) {//即将直播
            AnchorShowUtil.setItemStatus(statusView, status_sign, status_text, itemBean.getTime_status_text(), R.drawable.anchorshow1_notice_sign);
        } else if (itemBean.getTime_status() == 1) {//正在直播
            AnchorShowUtil.setItemStatus(statusView, status_sign, status_text, itemBean.getTime_status_text(), R.drawable.anchorshow1_live_sign);
        } else if (itemBean.getTime_status() == 2) {//回看直播
            AnchorShowUtil.setItemStatus(statusView, status_sign, status_text, itemBean.getTime_status_text(), R.drawable.anchorshow1_record_sign);
        } else {
            Util.setVisibility(statusView, View.GONE);
        }
        //是否显示审核
        if (isAnchor) {
            Util.setVisibility(check, View.VISIBLE);
            if (itemBean.getStatus() == 1) {//待审核
                Util.setTextView(check, ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_wait));
                check.setBackgroundResource(R.drawable.anchorshow1_item_check_wait_bg);
            } else if (itemBean.getStatus() == 2) {//审核通过
                Util.setTextView(check, ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_yes));
                check.setBackgroundResource(R.drawable.anchorshow1_item_check_yes_bg);
            } else if (itemBean.getStatus() == 3) {//审核不通过
                Util.setTextView(check, ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_no));
                check.setBackgroundResource(R.drawable.anchorshow1_item_check_no_bg);
            } else {
                Util.setVisibility(check, View.GONE);
            }
        } else {
            Util.setVisibility(check, View.GONE);
        }
        // Counts above 10000 are shown in units of 万 with one decimal, e.g. 12345 becomes 1.2345
        // before ConvertUtils.round and is then suffixed with 万. Exactly 10000 falls into the
        // plain branch, and negatives show "0".
        int watchNum = ConvertUtils.toInt(itemBean.getWatch_num());
        String watchNumStr = "";
        if (watchNum > 10000) {
            watchNumStr = ConvertUtils.round((float) (watchNum * 1.0 / 10000), 1) + "万";
        } else if (watchNum >= 0) {
            watchNumStr = watchNum + "";
        } else {
            watchNumStr = "0";
        }
        Util.setTextView(audience, watchNumStr);
        Util.setTextView(title, itemBean.getTitle());
        // create_time is taken as seconds and multiplied by 1000 into milliseconds before being
        // formatted as yyyy-MM-dd HH:mm.
        Util.setTextView(time, DataConvertUtil.timestampToString(ConvertUtils.toLong(itemBean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm"));
        Util.setTextView(type, itemBean.getSort_name());

        // The listener is replaced on every bind so the captured itemBean is always the item
        // currently shown.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                AnchorShow1GotoUtil.goToDetail(mContext, sign, itemBean.getId());
            }
        });
    }

    /**
     * Changes only later binds; cards already on screen keep their badge state until they are
     * bound again.
     */
    public void setIs_anchor(boolean is_anchor) {
        this.isAnchor = is_anchor;
    }
}
