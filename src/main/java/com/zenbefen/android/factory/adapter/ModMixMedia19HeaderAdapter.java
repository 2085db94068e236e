/*
 * Binds one row per MixMediaBean showing a logo, a name, the current program, its time range and a
 * foreground bar whose width tracks how much of the program has elapsed. getView computes that
 * width from the start, next and current times parsed as HH:mm. It hides the divider on the last
 * row and wires a click on the whole row to goLiveDetail. goLiveDetail opens the detail screen
 * with the bean's id and audio flag and the uniqueid from module_data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMedia19HeaderAdapter extends DataListAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Map<String, String> module_data;

	public ModMixMedia19HeaderAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.module_data = module_data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once per inflated row; later binds read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.mix_media_style_19_item_img_one, null);
			holder.llTotal = (LinearLayout) convertView.findViewById(R.id.ll_total);
			holder.ivChannelLogo = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
			holder.viewProgressBg = convertView.findViewById(R.id.view_progress_bg);
			holder.viewProgressFg = convertView.findViewById(R.id.view_progress_fg);
			holder.tvChannelTitle = (TextView) convertView.findViewById(R.id.tv_channel_title);
			holder.tvChannelSubscribe = (TextView) convertView.findViewById(R.id.tv_channel_subscribe);
			holder.tvChannelTime = (TextView) convertView.findViewById(R.id.tv_channel_time);
			holder.tvChannelLine = convertView.findViewById(R.id.tv_channel_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MixMediaBean mixMediaBean = (MixMediaBean) items.get(position);
		ImageLoaderUtil.loadingImg(mContext, mixMediaBean.getLogo(), holder.ivChannelLogo);
		//进度条长度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.viewProgressFg.getLayoutParams();

		// All three times use the same HH:mm pattern, so only hours and minutes enter the
		// computation.
		long nextTime = DataConvertUtil.stringToTimestamp(mixMediaBean.getNexttime(), "HH:mm");
		long startTime = DataConvertUtil.stringToTimestamp(mixMediaBean.getTime(), "HH:mm");
		long nowTime = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"), "HH:mm");
		// Elapsed share of the program: a program from 20:00 to 21:00 viewed at 20:30 gives 30/60
		// = 0.5.
		float elapsedRatio = (nowTime - startTime) * 1.0f / (nextTime - startTime);
		// Past the end the share is capped at 1, and 0, negative values and NaN become 0.1 so a
		// bar is still visible.
		if (elapsedRatio > 1) {
			elapsedRatio = 1.0f;
		} else if (!(elapsedRatio > 0)) {
			elapsedRatio = 0.1f;
		}
		// The full bar is 75 dp; a share of 0.5 gives dip2px(37.5).
		params.width = Util.dip2px(75 * (elapsedRatio));
		// Setting the params back makes the new width take effect.
		holder.viewProgressFg.setLayoutParams(params);

		holder.tvChannelTitle.setText(mixMediaBean.getName());
		holder.tvChannelSubscribe.setText(mixMediaBean.getProgram());
		// Joined with spaces, for example 20:00 - 21:00.
		String time = mixMediaBean.getTime() + " - " + mixMediaBean.getNexttime();
		holder.tvChannelTime.setText(time);
		// The divider is hidden only on the last row; the else branch restores it on a recycled
		// view.
		if (position == items.size() - 1) {
			Util.setVisibility(holder.tvChannelLine, View.GONE);
		} else {
			Util.setVisibility(holder.tvChannelLine, View.VISIBLE);
		}
		// The whole row takes the click, and the listener is set on each bind so a recycled row
		// opens its current bean.
		holder.llTotal.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				goLiveDetail(mixMediaBean);
			}
		});
		return convertView;
	}

	/**
	 * A null bean does nothing; otherwise the id and audio flag go into the Bundle passed to the
	 * detail screen.
	 */
	private void goLiveDetail(MixMediaBean bean) {
		if (bean == null) {
			return;
		}
		String uniqueId = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("is_audio",bean.getAudio_only());
		Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19Detail", null, bundle);
	}

	private class ViewHolder {
		LinearLayout llTotal;
		ImageView ivChannelLogo;
		View viewProgressBg;
		View viewProgressFg;
		TextView tvChannelTitle;
		TextView tvChannelSubscribe;
		TextView tvChannelTime;
		View tvChannelLine;
	}
}
