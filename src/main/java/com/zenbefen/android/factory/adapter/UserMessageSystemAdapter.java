/*
 * Renders each system message as a list row showing the app's name as the sender, the message
 * title and its creation time; tapping a row opens the message detail screen. The base adapter's
 * items list supplies the rows. onCreateViewHolder inflates the row layout and wraps it through
 * getViewHolder, and onBindViewHolder fills it. The sign given to the constructor is passed on to
 * the navigation call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.AppUtils;

public class UserMessageSystemAdapter extends BaseSimpleSmartRecyclerAdapter<MessageBean, RVBaseViewHolder> {
    /**
     * Module sign passed unchanged to Go2Util.startDetailActivity when a row is tapped.
     */
    private String sign;
    public UserMessageSystemAdapter(Context mContext,String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean canDrag) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_system,parent,false);
        RVBaseViewHolder holder=getViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isSelect) {
        super.onBindViewHolder(holder, position, isSelect);
        // 绑定具体数据
        final MessageBean bean= items.get(position);
        // The sender is always the app's own name, not a field of the message.
        holder.setTextView(R.id.system_name, AppUtils.getAppName());
        holder.setTextView(R.id.system_content,bean.getTitle());
        // The raw create_time is formatted by MXUTimeFormatUtil, with the pattern "yyyy-MM-dd
        // HH:mm:ss" passed as the second argument.
        holder.setTextView(R.id.system_time,MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
        // The listener is replaced on every bind and captures this row's final bean, so a recycled
        // view opens the message it now shows.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the message id, under the key "id".
                bundle.putString("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, "UserCenterMessageStyle2Detail", null, bundle);
            }
        });
    }

}
