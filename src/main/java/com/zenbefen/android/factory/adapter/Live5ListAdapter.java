/*
 * Binds a list of live channels, each row showing the channel snapshot, name, current program and
 * its time span. The row of the selected channel is highlighted in a configured color. The
 * constructor reads that color and two display switches from the module configuration. Selection
 * lives in selectedItem and currentPlayId, and a row is marked live only when both match it.
 * Choosing a channel by tap or by ID through checkBroadcastId runs go2SendBroadcast, which updates
 * the selection and posts the channel and its stream to listeners under the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class Live5ListAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    /**
     * Index of the highlighted row, -1 when none.
     */
    private int selectedItem = -1;
    /**
     * ID of the playing channel; a row is highlighted only when its ID equals this and it is also
     * at selectedItem.
     */
    private String currentPlayId = "-1";
    private int width;
    private int checkedColor;
    private boolean channelPicShowCircles, channelShowPlayingIcon;

    public Live5ListAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        // The highlight color comes from the module's button background color, falling back to the
        // app-wide color scheme, which itself defaults to #ba1214.
        String colorScheme = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ba1214");
        checkedColor = ConfigureUtils.getMultiColor(moduleData, "attrs/button_backgroundcolor", colorScheme);
        // Both switches default to "0", so circular pictures and the playing icon stay off unless
        // configured.
        channelPicShowCircles = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/channelPicShowCircles", "0"));
        channelShowPlayingIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/channelShowPlayingIcon", "0"));
    }

    /**
     * 设置当前默认播放的频道id
     */
    public void setCurrentPlayId(String currentPlayId) {
        this.currentPlayId = currentPlayId;
    }

    /**
     * 根据id查找频道，找到则切换到该频道
     */
    public boolean checkBroadcastId(String liveId) {
        // Linear search by channel ID; it returns true on a match even when that row is already
        // selected, in which case go2SendBroadcast posts nothing.
        for (int i = 0; i < getSize(); i++) {
            LiveChannelBean programBean = (LiveChannelBean) items.get(i);
            if (TextUtils.equals(programBean.getId(), liveId)) {
                go2SendBroadcast(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getSize() {
        return items.size();
    }


    public void setSelectedPos(int selectedItem, String currentPlayId) {
        // An index past the end is ignored and nothing changes.
        if (selectedItem < items.size()) {
            this.selectedItem = selectedItem;
            this.currentPlayId = currentPlayId;
            notifyDataSetChanged();
        }
    }

    public LiveChannelBean getSelectedItem() {
        // Returns null when nothing is selected or the list has shrunk below the stored index.
        if (selectedItem == -1 || items.size() <= selectedItem) {
            return null;
        }
        return (LiveChannelBean) items.get(selectedItem);
    }

    private void setPlayIcon(TextView tv) {
        if (!channelShowPlayingIcon) {
            return;
        }
        Drawable headerDrawable = ThemeUtil.getDrawable("live5_channel_show_playing_icon");
        if (headerDrawable == null) {
            return;
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        headerDrawable.setBounds(0, 0, headerDrawable.getMinimumWidth(), headerDrawable.getMinimumHeight());
        tv.setCompoundDrawables(headerDrawable, null, null, null);
        tv.setCompoundDrawablePadding(10);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live5_video_list_item, parent, false);
            holder.mLayout = convertView.findViewById(R.id.live5_layout);
            holder.mName = (TextView) convertView.findViewById(R.id.live5_title);
            holder.mImage = (RoundedImageView) convertView.findViewById(R.id.live5_indexpic);
            holder.mCurrentProgramTv = (TextView) convertView.findViewById(R.id.live5_current_program_tv);
            holder.mDurationTv = (TextView) convertView.findViewById(R.id.live5_duration_tv);
            holder.mLivingTv = (TextView) convertView.findViewById(R.id.live5_living_tv);
            // The color and icon are applied only on inflation, since recycled rows keep them.
            holder.mLivingTv.setTextColor(checkedColor);
            setPlayIcon(holder.mLivingTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveChannelBean channel = (LiveChannelBean) items.get(position);
        holder.mName.setText(channel.getName());
        holder.mCurrentProgramTv.setText(channel.getCur_program_name());
        holder.mDurationTv.setText(channel.getCur_program_time() + "-" + channel.getNext_program_time());
        // For example, if selectedItem is 2 but currentPlayId belongs to another channel, row 2
        // stays gray and hides the live label.
        if (selectedItem == position && TextUtils.equals(currentPlayId, channel.getId())) {
            holder.mCurrentProgramTv.setTextColor(checkedColor);
            holder.mLivingTv.setVisibility(View.VISIBLE);
        } else {
            holder.mCurrentProgramTv.setTextColor(0xffaaaaaa);
            holder.mLivingTv.setVisibility(View.GONE);
        }
        // Circular pictures are 76 by 76 dp, otherwise 100 by 62.5 dp, a 16:10 shape; the same dp
        // sizes are converted for both the view and the image request.
        float width = channelPicShowCircles?76:100,height = channelPicShowCircles?76:62.5f;
        holder.mImage.getLayoutParams().width = Util.dip2px(width);
        holder.mImage.getLayoutParams().height = Util.dip2px(height);
        ImageLoaderUtil.loadingImg(mContext, channel.getSnap(), holder.mImage, Util.dip2px(width), Util.dip2px(height));

        holder.mLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                go2SendBroadcast(position);
            }
        });
        return convertView;
    }

    private void go2SendBroadcast(int position) {
        // Reselecting the current row does nothing, so no duplicate events are posted.
        if (position == selectedItem) {
            return;
        }
        this.selectedItem = position;
        LiveChannelBean channel = (LiveChannelBean) items.get(position);
        if (channel == null) {
            return;
        }
        currentPlayId = channel.getId();

        // 发送广播
        EventUtil.getInstance().post(sign, "refresh_live_bean", channel);
        EventUtil.getInstance().post(sign, "refresh_stream_bean", channel.getChannel_stream());
        notifyDataSetChanged();
    }

    static class ViewHolder {
        View mLayout;
        RoundedImageView mImage;
        TextView mName, mCurrentProgramTv, mDurationTv, mLivingTv;
    }
}
