/*
 * Binds Mix12Bean items into fixed-size cards in a horizontal-style RecyclerView. Card and image
 * sizes come from the screen width, the cover image reloads only when its URL changes, and a
 * status icon is picked from the item's time status. A click first stamps the bean with the
 * current user id and saves it as JSON through ExtendDBUtil, keyed by the bean id. Items whose
 * module id is "vod" then open the related vod module when that sign is non-empty. Every other
 * click builds a query map and navigates through Go2Util.join, passing the outlink and the bean
 * itself.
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
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12Item53Adapter extends ModMixListStyle12BaseAdapter<RVBaseViewHolder> {

    private Context mContext;
    private List<Mix12Bean> items = new ArrayList<>();
    private String relation_vod_module_sign;
    private int imgWidth;
    private int imgHeight;
    private boolean listTextBlod;
    private Map<String, String> module_data;

    public ModMixListStyle12Item53Adapter(Context context, String relation_vod_module_sign, Map<String, String> module_data) {
        this.mContext = context;
        this.relation_vod_module_sign = relation_vod_module_sign;
        // Card width is 36.5% of Variable.WIDTH; for a width of 1080 this gives (int) 394.2 = 394.
        imgWidth = (int) (Variable.WIDTH * 0.365);
        // Integer arithmetic keeps a 137:77 aspect ratio, so 394 * 77 / 137 = 30338 / 137, which
        // truncates to 221.
        imgHeight = imgWidth * 77 / 137;
        this.module_data = module_data;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the caller's list is held by
     * reference and the whole list is redrawn.
     */
    public void setData(List<Mix12Bean> itemBeans) {
        if (itemBeans == null) {
            return;
        }
        items = itemBeans;
        notifyDataSetChanged();
    }

    public void setListTextBlod(boolean listTextBlod) {
        this.listTextBlod = listTextBlod;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.mix12_ui53_sub, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {

        final Mix12Bean bean = items.get(position);

        // Sizes are written on every bind so that each recycled holder matches the computed card
        // size.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().height = imgHeight;

        ImageView imgView = holder.retrieveView(R.id.comment_index);
        // The tag under R.id.comment_index remembers the URL last loaded into this ImageView, so
        // rebinding a recycled holder with the same URL skips a reload. An empty URL loads
        // nothing.
        if (!TextUtils.isEmpty(bean.getImgUrl()) && !bean.getImgUrl().equals(imgView.getTag(R.id.comment_index))) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imgView, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            imgView.setTag(R.id.comment_index, bean.getImgUrl());
        }
        holder.setTextView(R.id.comment_title, bean.getTitle());
        // The title view is null-checked before casting, and fake bold follows the flag from
        // setListTextBlod.
        if (holder.retrieveView(R.id.comment_title) != null) {
            ((TextView) holder.retrieveView(R.id.comment_title)).getPaint().setFakeBoldText(listTextBlod);
        }

        ImageView iv = holder.retrieveView(R.id.iv_play_status);

        // Time status "0" picks the live icon and "1" the living icon. Any other value, including
        // null, picks the lived icon.
        if (TextUtils.equals(bean.getTime_status(), "0")) {
            ThemeUtil.setImageResource(iv, R.drawable.mix12_ui53_live);
        } else if (TextUtils.equals(bean.getTime_status(), "1")) {
            ThemeUtil.setImageResource(iv, R.drawable.mix12_ui53_living);
        } else {
            ThemeUtil.setImageResource(iv, R.drawable.mix12_ui53_lived);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // On the vod path the watch time is stamped and saved. The method returns only
                // when relation_vod_module_sign is non-empty; otherwise control falls through to
                // the generic navigation below, which saves the bean a second time.
                if (TextUtils.equals("vod", bean.getModule_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("content_fromid", bean.getContent_fromid());
                    bundle.putString("from", bean.getFrom());
                    bundle.putString("channelTag", bean.getChannelTag());
                    bundle.putString("third_id", bean.getThird_id());
                    bundle.putString("third_sec_id", bean.getThird_sec_id());
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis() + "");
                    // The stored JSON reflects the user id and watch time set just above, so those
                    // setters must run before serializing.
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                    if (!TextUtils.isEmpty(relation_vod_module_sign)) {
                        Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
                        return;
                    }
                }

                // The generic path packs id, title and content source into a map, which
                // Go2Util.join combines with the module id into the navigation target.
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                bean.setUser_id(Variable.SETTING_USER_ID);
                ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());

                Bundle bundle = new Bundle();
                // The source, channel, third-party and recommendation fields are added only when
                // the bean has a non-empty from value.
                if (!TextUtils.isEmpty(bean.getFrom())) {
                    map.put("from", bean.getFrom());
                    map.put("channelTag", bean.getChannelTag());
                    map.put("third_id", bean.getThird_id());
                    map.put("third_sec_id", bean.getThird_sec_id());
                    map.put("recId", bean.getRecId());
                    map.put("infoId", bean.getInfoId());
                }
                // The whole bean travels as a serializable extra alongside the joined target and
                // the outlink.
                bundle.putSerializable("itemBaseBean", bean);
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, although setData never assigns null itself.
        return items != null ? items.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        // The adapter position is used as the id, so ids change whenever items shift.
        return position;
    }
}
