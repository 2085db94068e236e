/*
 * Adapts MixMediaBean live channels to list rows showing a logo, the current programme, the
 * channel name, an optional start-end time and an optional bar for the elapsed share of the
 * programme, with the options set by flags in module data. A row tap opens the radio or television
 * outlink configured for the channel's audio_only type, or otherwise the interactive or standard
 * live detail page. When showPlayBtn is set, each row also gets a play icon that starts or pauses
 * AudioService for that channel. The playing channel id is kept in shared preferences under
 * "live_play_id", so its icon stays selected across rebinds and new adapters; the static
 * clearCache resets it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListAdapter extends DataListAdapter {
    /**
     * Also sets AudioService.MODE in playAudio: "" when true, "live" when false.
     */
    private boolean showPlayBtn;
    private Context mContext;
    private String isInteract;
    private int button_color;
    private Map<String, String> module_data;
    private int picWidth;
    private int picHeight;
    /**
     * Static, so every instance shares it; each constructor replaces it, and clearCache acts only
     * after at least one adapter has been built.
     */
    private static SharedPreferenceService mSharedPreferenceService;
    /**
     * Position of the row whose play icon is selected, or -1 for none; getView sets it when a
     * row's id equals the stored "live_play_id".
     */
    private int selectedPos = -1;
    private boolean radioChannelShowTime;
    private boolean radioChannelShowProgress;
    private String radioOutlink;
    private String televisionOutlink;
    private RelativeLayout.LayoutParams progresspar;
    class ViewHolder {
        ImageView mMixmedia3_list_item_image;
        View mMixmedia3_list_item_progress;
        View mMixmedia3_list_item_progress_bg;
        TextView mMixmedia3_list_item_current_program_name;
        TextView mMixmedia3_list_item_video_play_tiltle;
        TextView mMixmedia3_list_item_video_play_time;
        View mMixmedia3_list_item_line;
        ImageView mMixmediaVideoPlayIv;
    }

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> map) {
        this(context, map, false);
    }

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> map, boolean showPlayBtn) {
        mContext = context;
        module_data = map;
        this.showPlayBtn = showPlayBtn;
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        // The image is about 0.30 of Variable.WIDTH wide and 0.6555 of that high: a width of 1080
        // gives 325 by 213 pixels after truncation.
        picWidth = (int) (Variable.WIDTH * 0.45 * 0.67);
        picHeight = (int) (picWidth * (0.57) * 1.15);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");

        // Both default to "0", so the progress bar and the time range stay hidden unless the
        // module enables them.
        radioChannelShowProgress = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/radioChannelShowProgress", "0"));
        radioChannelShowTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/radioChannelShowTime", "0"));
        radioOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/radioCustomOutlink", "");
        televisionOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/televisionCustomOutlink", "");
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // Image size, progress color and drawable settings are applied only when a row view is
        // first inflated; recycled views keep them and reach their holder through the tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMixmedia3_list_item_image = (ImageView) view.findViewById(R.id.mixmedia3_list_item_image);
            viewHolder.mMixmedia3_list_item_progress = view.findViewById(R.id.mixmedia3_list_item_progress);
            viewHolder.mMixmedia3_list_item_progress_bg = view.findViewById(R.id.mixmedia3_list_item_progress_bg);
            viewHolder.mMixmedia3_list_item_current_program_name = (TextView) view.findViewById(R.id.mixmedia3_list_item_current_program_name);
            Util.setCompoundDrawables(viewHolder.mMixmedia3_list_item_current_program_name, Util.toDip(28), Util.toDip(15), 0);
            viewHolder.mMixmedia3_list_item_video_play_tiltle = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
            viewHolder.mMixmedia3_list_item_video_play_time = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_time);
            viewHolder.mMixmedia3_list_item_line = view.findViewById(R.id.mixmedia3_list_item_line);
            viewHolder.mMixmediaVideoPlayIv = (ImageView) view.findViewById(R.id.mixmedia3_list_item_video_play_iv);
            viewHolder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            viewHolder.mMixmedia3_list_item_image.setLayoutParams(params);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The params are fetched on every bind because only their width is rewritten below, and a
        // recycled row carries the previous row's width.
        progresspar = (RelativeLayout.LayoutParams) viewHolder.mMixmedia3_list_item_progress.getLayoutParams();
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        viewHolder.mMixmedia3_list_item_current_program_name.setText(bean.getProgram());
        viewHolder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), viewHolder.mMixmedia3_list_item_image, picWidth, picHeight);
        // The time text is the two raw strings joined by "-", for example "08:00-10:00".
        viewHolder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-" + bean.getNexttime());
        viewHolder.mMixmedia3_list_item_video_play_time.setVisibility(radioChannelShowTime ? View.VISIBLE : View.GONE);
        try {
            // All three values are parsed with the same "HH:mm" pattern, so only the time of day
            // is compared. Equal start and end give NaN when now also matches and otherwise
            // ±Infinity, so the ratio ends at 1 or 0.1. A programme crossing midnight, such as
            // 23:00-01:00 at 23:30, gives a negative ratio and so 0.1.
            long endTime = DataConvertUtil.stringToTimestamp(bean.getNexttime(), "HH:mm");
            long startTime = DataConvertUtil.stringToTimestamp(bean.getTime(), "HH:mm");
            long curTime = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"), "HH:mm");
            // Fraction of the programme already elapsed, computed from "HH:mm" strings. For
            // example, start 08:00, end 10:00 and now 09:00 give 0.5: a 60 dp bar converted to px,
            // then scaled by 0.67. Values above 1 are capped, and 0, negative values and NaN
            // become 0.1 so a programme that has just started still shows a sliver.
            float elapsedRatio = (curTime - startTime) * 1.0f / (endTime - startTime);
            if (elapsedRatio > 1.0f) {
                elapsedRatio = 1.0f;
            } else if (!(elapsedRatio > 0)) {
                elapsedRatio = 0.1f;
            }
            // A ratio of 1 gives the full bar of 120 dp times 0.67, about 80 dp.
            progresspar.width = (int) (Util.dip2px(120 * elapsedRatio) * 0.67);
        } catch (Exception e) {
            // If any parse throws, the bar gets a fixed 60 pixels rather than dp.
            progresspar.width = 60;
        }
        viewHolder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
        viewHolder.mMixmedia3_list_item_progress.setVisibility(radioChannelShowProgress ? View.VISIBLE : View.GONE);
        viewHolder.mMixmedia3_list_item_progress_bg.setVisibility(radioChannelShowProgress ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE hides the last row's separator while keeping its space.
        Util.setVisibility(viewHolder.mMixmedia3_list_item_line, position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (showPlayBtn) {
            // Binding only sets selectedPos on a match and never clears it; clearing happens in
            // the play icon's handler.
            String live_play_id = mSharedPreferenceService.get("live_play_id", "");
            if (TextUtils.equals(live_play_id, bean.getId())) {
                selectedPos = position;
            }
            ResourceUtils.setVisibility(viewHolder.mMixmediaVideoPlayIv, View.VISIBLE);
            // Only the row at selectedPos gets the selected state, so at most one icon shows it.
            viewHolder.mMixmediaVideoPlayIv.setSelected(selectedPos == position);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());

                // 电台和电视频道可分别配置跳转外链
                map.put("isAudio", bean.getAudio_only());
                boolean isAudio = ConvertUtils.toBoolean(bean.getAudio_only());

                // Configured outlinks are checked first, the radio one for audio-only channels and
                // the television one for the rest; the Bundle carries the id and the raw
                // audio_only value.
                if (!TextUtils.isEmpty(radioOutlink) && isAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("isAudio", bean.getAudio_only());
                    Go2Util.goTo(mContext, "", radioOutlink, "", bundle);
                } else if (!TextUtils.isEmpty(televisionOutlink) && !isAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("isAudio", bean.getAudio_only());
                    Go2Util.goTo(mContext, "", televisionOutlink, "", bundle);
                } else {
                    // With no matching outlink, isInteract chooses between the interactive live
                    // page and the "ModMixMediaStyle3LiveDetail1" detail page; both get the id and
                    // isAudio map and the item's own outlink.
                    if (ConvertUtils.toBoolean(isInteract)) {
                        Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), map, null, bean.getOutlink());
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid") , "ModMixMediaStyle3LiveDetail1" , map), bean.getOutlink(), "", null);
                    }
                }
            }
        });
        viewHolder.mMixmediaVideoPlayIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the selected row's icon clears the stored id and pauses; tapping another
                // row's icon stores its id and plays, so only one channel is marked as playing.
                // The full refresh then brings every icon's selected state into line.
                if (selectedPos == position) {
                    mSharedPreferenceService.put("live_play_id", "");
                    pauseAudio(bean.getId());
                    selectedPos = -1;
                } else {
                    mSharedPreferenceService.put("live_play_id", bean.getId());
                    playAudio(bean.getId(), bean.getM3u8());
                    selectedPos = position;
                }
                ModMixMediaStyle3ListAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Starts AudioService with state "play", the m3u8 stream URL and, as outLink, the same detail
     * link the standard row tap builds. MODE is a static field set before the start request.
     */
    private void playAudio(String id, String m3u8) {
        Intent audioService = new Intent(mContext, AudioService.class);
        AudioService.MODE = showPlayBtn ? "" : "live";
        audioService = new Intent(mContext, AudioService.class);
        audioService.putExtra("state", "play");
        audioService.putExtra("url", m3u8);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        audioService.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", map));
        mContext.startService(audioService);
    }

    /**
     * Sends state "pause" and the channel's detail link, with no stream URL.
     */
    private void pauseAudio(String id) {
        Intent pauseService = new Intent(mContext, AudioService.class);
        pauseService.putExtra("state", "pause");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        pauseService.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", map));
        mContext.startService(pauseService);
    }

    /**
     * Resets the stored playing id so rows bound by a new adapter no longer match it; an existing
     * adapter keeps its selectedPos. Does nothing before the first constructor call.
     */
    public static void clearCache() {
        if (mSharedPreferenceService != null) {
            mSharedPreferenceService.put("live_play_id", "");
        }
    }
}
