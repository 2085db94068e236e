/*
 * Lays out a recommendation grid in which each list item is a pre-grouped row of VodBean entries,
 * shown in two or three slots depending on the line count given at construction. getView inflates
 * or recycles a row, and for every slot shows or hides the slot, loads the icon, sets the title
 * and the formatted date, and attaches a click listener. The row's bean count decides how many
 * slots are filled. Clicks go through goVodDetail, which either opens an audio or video detail
 * page or hands the bean's link URL to goByLinkUrl. The module configuration map is read once for
 * the date switch and again on each click for the unique id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

/**
 * 功能说明：融媒体19风格 推荐列表
 */

public class ModMixMedia19RecomAdapter extends DataListAdapter {
    /**
     * Compared with the bean's father name in goVodDetail; any other father name takes the video
     * detail route.
     */
    private static final String TYPE_AUDIO = "广播";
    private static final String TYPE_VIDEO = "电视";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Module configuration, read for attrs/showDate in the constructor and for uniqueid on every
     * click.
     */
    private Map<String, String> module_data;
    /**
     * 2 selects the two-slot layout; any other value selects the three-slot layout and also makes
     * getView look up the third-slot views.
     */
    private int line;
    /**
     * Fixed at construction, so changing the config map later does not change date visibility.
     */
    private boolean showDate;

    public ModMixMedia19RecomAdapter(Context context, Map<String, String> module_data, int line) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.module_data = module_data;
        this.line = line;
        // getMultiValue falls back to "0" when the key is absent, and false is passed to toBoolean
        // as its fallback.
        showDate = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(this.module_data,"attrs/showDate","0"), false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when there is no recycled view; the holder is stored as the tag so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (line == 2) {
                convertView = mLayoutInflater.inflate(R.layout.mix_media_style_19_item_img_two, null);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.mix_media_style_19_item_img_three, null);
            }

            viewHolder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1_mix_media_style_19_item_recom);
            viewHolder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2_mix_media_style_19_item_recom);
            viewHolder.ivShortCut1 = (ImageView) convertView.findViewById(R.id.iv1_mix_media_style_19_item_recom);
            viewHolder.ivShortCut2 = (ImageView) convertView.findViewById(R.id.iv2_mix_media_style_19_item_recom);
            viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv1_mix_media_style_19_item_recom_title);
            viewHolder.tvTitle2 = (TextView) convertView.findViewById(R.id.tv2_mix_media_style_19_item_recom_title);
            viewHolder.tvTime1 = (TextView) convertView.findViewById(R.id.tv1_mix_media_style_19_item_recom_time);
            viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.tv2_mix_media_style_19_item_recom_time);

            // In the two-slot layout the third-slot fields are never assigned and stay null, which
            // is why tvTime3 is null-checked below.
            if (line != 2) {
                viewHolder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl3_mix_media_style_19_item_recom);
                viewHolder.ivShortCut3 = (ImageView) convertView.findViewById(R.id.iv3_mix_media_style_19_item_recom);
                viewHolder.tvTitle3 = (TextView) convertView.findViewById(R.id.tv3_mix_media_style_19_item_recom_title);
                viewHolder.tvTime3 = (TextView) convertView.findViewById(R.id.tv3_mix_media_style_19_item_recom_time);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each item is a whole row: element 0 goes to slot 1, element 1 to slot 2 and element 2 to
        // slot 3.
        final List<VodBean> rowBeans = (List<VodBean>) this.items.get(position);
        // Every branch sets the visibility of every slot, because a recycled view still shows the
        // previous row's content. INVISIBLE keeps the hidden slots' space, so filled slots keep
        // their positions.
        if (ListUtils.isEmpty(rowBeans)) {
            Util.setVisibility(viewHolder.rl1, View.INVISIBLE);
            Util.setVisibility(viewHolder.rl2, View.INVISIBLE);
            if (line != 2) {
                Util.setVisibility(viewHolder.rl3, View.INVISIBLE);
            }
        } else if (rowBeans.size() == 1) {
            Util.setVisibility(viewHolder.rl1, View.VISIBLE);
            Util.setVisibility(viewHolder.rl2, View.INVISIBLE);
            if (line != 2) {
                Util.setVisibility(viewHolder.rl3, View.INVISIBLE);
            }

            final VodBean bean = rowBeans.get(0);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), viewHolder.ivShortCut1);
            viewHolder.tvTitle1.setText(bean.getName());
            // The update time is taken as seconds and scaled to milliseconds. For example,
            // "1500000000" becomes 1500000000000 before being formatted as yyyy-MM-dd.
            long time = ConvertUtils.toLong(bean.getContent_update_time()) * 1000;
            String date = DataConvertUtil.timestampToString(time, "yyyy-MM-dd");
            viewHolder.tvTime1.setText(date);
            // The listener is replaced on every bind, so a recycled slot opens the bean of its
            // current row, not of the row it last showed.
            viewHolder.rl1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean);
                }
            });
        } else if (rowBeans.size() == 2) {
            Util.setVisibility(viewHolder.rl1, View.VISIBLE);
            Util.setVisibility(viewHolder.rl2, View.VISIBLE);
            if (line != 2) {
                Util.setVisibility(viewHolder.rl3, View.INVISIBLE);
            }

            final VodBean bean1 = rowBeans.get(0);
            ImageLoaderUtil.loadingImg(mContext, bean1.getIcon(), viewHolder.ivShortCut1);
            viewHolder.tvTitle1.setText(bean1.getName());
            long time1 = ConvertUtils.toLong(bean1.getContent_update_time()) * 1000;
            String date1 = DataConvertUtil.timestampToString(time1, "yyyy-MM-dd");
            viewHolder.tvTime1.setText(date1);
            viewHolder.rl1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean1);
                }
            });

            final VodBean bean2 = rowBeans.get(1);
            ImageLoaderUtil.loadingImg(mContext, bean2.getIcon(), viewHolder.ivShortCut2);
            viewHolder.tvTitle2.setText(bean2.getName());
            long time2 = ConvertUtils.toLong(bean2.getContent_update_time()) * 1000;
            String date2 = DataConvertUtil.timestampToString(time2, "yyyy-MM-dd");
            viewHolder.tvTime2.setText(date2);
            viewHolder.rl2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean2);
                }
            });
        } else {
            // Three or more beans: only the first three are shown, and any further entries in the
            // row are ignored.
            Util.setVisibility(viewHolder.rl1, View.VISIBLE);
            Util.setVisibility(viewHolder.rl2, View.VISIBLE);
            Util.setVisibility(viewHolder.rl3, View.VISIBLE);

            final VodBean bean1 = rowBeans.get(0);
            ImageLoaderUtil.loadingImg(mContext, bean1.getIcon(), viewHolder.ivShortCut1);
            viewHolder.tvTitle1.setText(bean1.getName());
            long time1 = ConvertUtils.toLong(bean1.getContent_update_time()) * 1000;
            String date1 = DataConvertUtil.timestampToString(time1, "yyyy-MM-dd");
            viewHolder.tvTime1.setText(date1);
            viewHolder.rl1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean1);
                }
            });

            final VodBean bean2 = rowBeans.get(1);
            ImageLoaderUtil.loadingImg(mContext, bean2.getIcon(), viewHolder.ivShortCut2);
            viewHolder.tvTitle2.setText(bean2.getName());
            long time2 = ConvertUtils.toLong(bean2.getContent_update_time()) * 1000;
            String date2 = DataConvertUtil.timestampToString(time2, "yyyy-MM-dd");
            viewHolder.tvTime2.setText(date2);
            viewHolder.rl2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean2);
                }
            });

            final VodBean bean3 = rowBeans.get(2);
            ImageLoaderUtil.loadingImg(mContext, bean3.getIcon(), viewHolder.ivShortCut3);
            viewHolder.tvTitle3.setText(bean3.getName());
            long time3 = ConvertUtils.toLong(bean3.getContent_update_time()) * 1000;
            String date3 = DataConvertUtil.timestampToString(time3, "yyyy-MM-dd");
            viewHolder.tvTime3.setText(date3);
            viewHolder.rl3.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetail(bean3);
                }
            });
        }
        // Applied after the slot content, regardless of row size, so the date views follow
        // showDate even in hidden slots.
        if(showDate){
            viewHolder.tvTime1.setVisibility(View.VISIBLE);
            viewHolder.tvTime2.setVisibility(View.VISIBLE);
            if (viewHolder.tvTime3!=null){
                viewHolder.tvTime3.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.tvTime1.setVisibility(View.GONE);
            viewHolder.tvTime2.setVisibility(View.GONE);
            if (viewHolder.tvTime3!=null){
                viewHolder.tvTime3.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * One field per slot and per view kind. The slot-3 fields stay null when the two-slot layout
     * is used.
     */
    private class ViewHolder {
        RelativeLayout rl1;
        RelativeLayout rl2;
        RelativeLayout rl3;
        ImageView ivShortCut1;
        ImageView ivShortCut2;
        ImageView ivShortCut3;
        TextView tvTitle1;
        TextView tvTitle2;
        TextView tvTitle3;
        TextView tvTime1;
        TextView tvTime2;
        TextView tvTime3;
    }

    /**
     * Routing: a non-empty link URL always wins. Otherwise a father name equal to TYPE_AUDIO opens
     * the audio detail page and anything else opens the video detail page. For example, a bean
     * with father name TYPE_AUDIO and an empty link opens ModMixMediaStyle19VodAudioDetail with
     * its id in the bundle.
     */
    private void goVodDetail(VodBean bean) {
        if (bean == null) return;
        // Read on each click with a null default, so a missing key passes null to
        // startDetailActivity.
        String uniqueId = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        if (TYPE_AUDIO.equals(bean.getFatherName())) {
            if (TextUtils.isEmpty(bean.getLinkurl()))
                Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19VodAudioDetail", null, bundle);
            else goByLinkUrl(bean);
        } else {
            if (TextUtils.isEmpty(bean.getLinkurl()))
                Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19VodVideoDetail", null, bundle);
            else goByLinkUrl(bean);
        }
    }

    /**
     * Navigates to the bean's link URL, passing empty strings for the two extra arguments and the
     * bean id in the bundle.
     */
    private void goByLinkUrl(VodBean bean) {
        if (bean == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        Go2Util.goTo(mContext, bean.getLinkurl(), "", "", bundle);
    }
}
