/*
 * Binds one anchor entry of a search result list. setData fills the avatar, the prefixed ID, the
 * name, the authentication text and an optional level icon from an AnchorShowBean. setListener
 * makes the whole row open that anchor's user center. The row layout is inflated in the
 * constructor and passed with the sign to AnchorShowBaseViewHolder; the click later hands that
 * sign to Go2Util.startDetailActivity.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ReflectUtil;

public class AnchorShowAnchorHolder extends AnchorShowBaseViewHolder {

    public AnchorShowAnchorHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchor_item_search_anchor, parent, false));
    }

    @Override
    public void setData(AnchorShowBean bean) {
        CircleImageView anchor_avatar = (CircleImageView) itemView.findViewById(R.id.anchor_avatar);
        ImageLoaderUtil.loadingImg(mContext, bean.getAnchorAvatar(), anchor_avatar, R.drawable.anchorshow1_header_icon);

        TextView anchor_id = (TextView) itemView.findViewById(R.id.anchor_id);
        // The raw anchor id is shown after a literal "ID: " prefix.
        Util.setText(anchor_id, "ID: " + bean.getAnchorId());

        TextView anchor_name = (TextView) itemView.findViewById(R.id.anchor_name);
        Util.setText(anchor_name, bean.getAnchorName());

        TextView anchor_brief = retrieveView(R.id.anchor_brief);
        Util.setText(anchor_brief, bean.getAnchorAuthentication());

        ImageView iv_anchor_level = retrieveView(R.id.iv_anchor_level);
        // Both branches set visibility, so a reused row never keeps a level icon from another
        // anchor when this one has no icon URL.
        if (TextUtils.isEmpty(bean.getAnchorLevelIconUrl())) {
            Util.setVisibility(iv_anchor_level, View.GONE);
        } else {
            Util.setVisibility(iv_anchor_level, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getAnchorLevelIconUrl(), iv_anchor_level);
        }

    }

    @Override
    public void setListener(AnchorShowBean bean) {
        // Copied into a final local so the anonymous click listener can capture it.
        final AnchorShowBean finalBean = bean;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                // The opened user-center screen receives the anchor id under the key "anchorID".
                params.putString("anchorID", finalBean.getAnchorId());
                //用户中心没有的时候使用老版本
                Class mClass = ReflectUtil.getClass(Go2Util.getActivityName("ModAnchorShowStyle2UserCenter"));
                if(mClass == null){
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1UserCenter", null, params);
                }else{
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle2UserCenter", null, params);
                }
            }
        });
    }
}
