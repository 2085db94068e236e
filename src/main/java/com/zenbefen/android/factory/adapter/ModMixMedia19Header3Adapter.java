/*
 * Binds one row per MixMediaBean showing a logo, a name and the current program behind a fixed
 * label, plus two buttons that open the same detail screen. The listen button passes the bean's
 * own id, audio flag and node id through goLiveDetail. The look button passes the bean's nested
 * video entry instead, with is_audio fixed to "3". The divider under a row is hidden only on the
 * last row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

public class ModMixMedia19Header3Adapter extends DataListAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Only its uniqueid entry is read, and it is passed on when a detail screen is opened.
	 */
	private Map<String, String> module_data;
	public ModMixMedia19Header3Adapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.module_data = module_data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and kept in the tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.mix_media_style_19_item_img_one2, null);
			holder.ivChannelLogo = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
			holder.tvChannelTitle = (TextView) convertView.findViewById(R.id.tv_channel_title);
			holder.tvChannelSubscribe = (TextView) convertView.findViewById(R.id.tv_channel_subscribe);
			holder.tvChannelLine = convertView.findViewById(R.id.tv_channel_line);
			holder.ivListenGb = (ImageView) convertView.findViewById(R.id.iv_listen_gb);
			holder.ivLookGb = (ImageView) convertView.findViewById(R.id.iv_look_gb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// items must hold MixMediaBean objects here; the bean is final so both click handlers
		// capture the one for this position.
		final MixMediaBean mixMediaBean = (MixMediaBean) items.get(position);
		ImageLoaderUtil.loadingImg(mContext, mixMediaBean.getLogo(), holder.ivChannelLogo);
		holder.tvChannelTitle.setText(mixMediaBean.getName());
		String programName="正在直播："+ mixMediaBean.getProgram();
		holder.tvChannelSubscribe.setText(programName);

		// Comparing with items.size() - 1 hides the divider on the last row; the else branch
		// restores it on a recycled view.
		if (position == items.size() - 1) {
			Util.setVisibility(holder.tvChannelLine, View.GONE);
		} else {
			Util.setVisibility(holder.tvChannelLine, View.VISIBLE);
		}

		holder.ivListenGb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goLiveDetail(mixMediaBean);
			}
		});

		holder.ivLookGb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a nested video entry the look button does nothing.
				MixMediaBean videoBean = mixMediaBean.getVideo();
				if (videoBean == null) {
					return;
				}
				String uniqueId = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
				Bundle bundle = new Bundle();
				bundle.putString("id", videoBean.getId());
				bundle.putString("node_id", videoBean.getNode_id());
				// is_audio is always "3" on this path, instead of the bean's own audio flag.
				bundle.putString("is_audio", "3");
				Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19Detail", null, bundle);
			}
		});
		return convertView;
	}

	/**
	 * Unlike the look button, this passes the channel bean itself, and it also passes its node_id.
	 */
	private void goLiveDetail(MixMediaBean bean) {
		if (bean == null) {
			return;
		}
		String uniqueId = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("is_audio",bean.getAudio_only());
		bundle.putString("node_id", bean.getNode_id());
		Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19Detail", null, bundle);
	}

	private class ViewHolder {
		ImageView ivChannelLogo;
		TextView tvChannelTitle;
		TextView tvChannelSubscribe;
		View tvChannelLine;
		ImageView ivListenGb;
		ImageView ivLookGb;
	}
}
