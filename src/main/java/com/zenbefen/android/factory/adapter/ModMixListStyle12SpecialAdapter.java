/*
 * Shows a list of Mix12Bean entries as image cards of one fixed size and opens a detail screen
 * when one is tapped. setData swaps in the caller's list and refreshes the view. Each bind sizes
 * the card and its image, loads the picture and sets a click listener. On a tap the bean gets the
 * current user id and is saved as JSON through ExtendDBUtil.update under its id, then it is
 * opened. Entries whose module id is "vod" go to relation_vod_module_sign with their fields in a
 * Bundle; all others go to a link built from their module id and a parameter map.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题adapter
 */

public class ModMixListStyle12SpecialAdapter extends ModMixListStyle12BaseAdapter<RVBaseViewHolder> {

    private int imgWidth;
    private int imgHeight;
    private List<Mix12Bean> items = new ArrayList<>();
    private String relation_vod_module_sign;
    private Context mContext;

    public ModMixListStyle12SpecialAdapter(Context context, String relation_vod_module_sign) {
        mContext = context;
        this.relation_vod_module_sign = relation_vod_module_sign;
        // Each card is half of Variable.WIDTH after taking off Util.toDip(22), and the height is
        // 0.74 of that width. If WIDTH is 1080 and toDip(22) gives 66, imgWidth is 507 and
        // imgHeight is (int) 375.18 = 375.
        imgWidth = (Variable.WIDTH - Util.toDip(22)) / 2;
        imgHeight = (int) (imgWidth * 0.74);
    }

    /**
     * A null list is ignored and the old data stays. Otherwise the given list itself is kept, not
     * copied, so later edits to it show up on the next refresh.
     */
    public void setData(List<Mix12Bean> itemBeans) {
        if (itemBeans == null) {
            return;
        }
        items = itemBeans;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_special_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        final Mix12Bean bean = items.get(position);
        // The card and its image are resized on every bind to the sizes worked out in the
        // constructor, and the image is requested at that same size.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.special_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.special_index).getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.special_index), ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //打开详情页前做一些操作
                if (TextUtils.equals("vod", bean.getModule_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("content_fromid", bean.getContent_fromid());
                    bundle.putString("from", bean.getFrom());
                    bundle.putString("channelTag", bean.getChannelTag());
                    bundle.putString("third_id", bean.getThird_id());
                    bundle.putString("third_sec_id", bean.getThird_sec_id());
                    // This branch also records the tap time in milliseconds as a string before
                    // saving, so the stored JSON carries both the user and the watch time.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis() + "");
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                    Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    map.put("content_fromid", bean.getContent_fromid());
                    // Unlike the vod branch, no watch time is set here; only the user id is
                    // updated before the bean is saved.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                    Bundle bundle = new Bundle();
                    // The source keys, including recId and infoId, are added to the link
                    // parameters only when from is non-empty. Otherwise the link carries just id,
                    // title and content_fromid.
                    if (!TextUtils.isEmpty(bean.getFrom())) {
                        map.put("from", bean.getFrom());
                        map.put("channelTag", bean.getChannelTag());
                        map.put("third_id", bean.getThird_id());
                        map.put("third_sec_id", bean.getThird_sec_id());
                        map.put("recId", bean.getRecId());
                        map.put("infoId", bean.getInfoId());
                    }
                    // The whole bean goes along in the Bundle as a Serializable, and outlink is
                    // passed to Go2Util.goTo next to the joined link.
                    bundle.putSerializable("itemBaseBean", bean);
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
