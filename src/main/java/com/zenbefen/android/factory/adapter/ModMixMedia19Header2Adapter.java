/*
 * Binds list rows that each carry up to two program entries side by side. Each entry shows a
 * square logo, a title, the current program, a time range and a bar sized by how much of the
 * program has elapsed. getView reuses a ViewHolder for recycled rows, reads a List<MixMediaBean>
 * from the inherited items, and hands each non-null entry to convertHolder. convertHolder fills
 * the texts, computes the bar width and sets the click handler. A click goes to goLiveDetail,
 * which builds a Bundle and opens the detail screen with the uniqueid found in module_data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMedia19Header2Adapter extends DataListAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Module configuration; only its uniqueid entry is read, when a cell is clicked.
	 */
	private Map<String, String> module_data;
	/**
	 * Side of the square logo in pixels, also used as the width of the progress background.
	 */
	private int picWidth;

	public ModMixMedia19Header2Adapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.module_data = module_data;

		// 16% of Variable.WIDTH, truncated to an int: a value of 1080 gives 172.
		picWidth = (int) (Variable.WIDTH * 0.16);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up and sized only when a row is first inflated; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_img_one1, null);
			holder.mMixmedia19_list_item1 = (RelativeLayout) convertView.findViewById(R.id.mixmedia19_list_item1);
			holder.mMixmedia19_list_item_image1 = (ImageView) convertView.findViewById(R.id.mixmedia19_list_item_image1);
			holder.mMixmedia19_list_item_progress1 = convertView.findViewById(R.id.mixmedia19_list_item_progress1);
			holder.mMixmedia19_list_item_progress_bg1 = convertView.findViewById(R.id.mixmedia19_list_item_progress_bg1);
			holder.mMixmedia19_list_item_current_program_name1 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_current_program_name1);
			Util.setCompoundDrawables(holder.mMixmedia19_list_item_current_program_name1,Util.toDip(28),Util.toDip(15),0);
			holder.mMixmedia19_list_item_video_play_tiltle1 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_video_play_tiltle1);
			holder.mMixmedia19_list_item_video_play_time1 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_video_play_time1);

			// Replaces the logo's layout params with a vertically centered picWidth square, so
			// both cells get the same image size.
			RelativeLayout.LayoutParams par1 = new RelativeLayout.LayoutParams(picWidth, picWidth);
			par1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.mMixmedia19_list_item_image1.setLayoutParams(par1);


			holder.mMixmedia19_list_item2 = (RelativeLayout) convertView.findViewById(R.id.mixmedia19_list_item2);
			holder.mMixmedia19_list_item_image2 = (ImageView) convertView.findViewById(R.id.mixmedia19_list_item_image2);
			holder.mMixmedia19_list_item_progress2 = convertView.findViewById(R.id.mixmedia19_list_item_progress2);
			holder.mMixmedia19_list_item_progress_bg2 = convertView.findViewById(R.id.mixmedia19_list_item_progress_bg2);
			holder.mMixmedia19_list_item_current_program_name2 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_current_program_name2);
			Util.setCompoundDrawables(holder.mMixmedia19_list_item_current_program_name2,Util.toDip(28),Util.toDip(15),0);
			holder.mMixmedia19_list_item_video_play_tiltle2 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_video_play_tiltle2);
			holder.mMixmedia19_list_item_video_play_time2 = (TextView) convertView.findViewById(R.id.mixmedia19_list_item_video_play_time2);

			RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(picWidth, picWidth);
			par2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.mMixmedia19_list_item_image2.setLayoutParams(par2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item is itself a list holding the entries of one row; an empty or null list hides
		// both cells but keeps their space.
		List<MixMediaBean> beans = (List<MixMediaBean>) items.get(position);
		if (ListUtils.isEmpty(beans)) {
			Util.setVisibility(holder.mMixmedia19_list_item1,View.INVISIBLE);
			Util.setVisibility(holder.mMixmedia19_list_item2,View.INVISIBLE);
			return convertView;
		}

		Util.setVisibility(holder.mMixmedia19_list_item1,View.VISIBLE);
		MixMediaBean bean1 = beans.get(0);
		if(bean1 != null){
			// The progress view's params are cast to RelativeLayout.LayoutParams, so its parent in
			// the layout must be a RelativeLayout; convertHolder edits this same params object and
			// sets it back on the view.
			convertHolder(holder.mMixmedia19_list_item1,holder.mMixmedia19_list_item_image1,holder.mMixmedia19_list_item_progress1,holder.mMixmedia19_list_item_progress_bg1,(RelativeLayout.LayoutParams) holder.mMixmedia19_list_item_progress1.getLayoutParams(),holder.mMixmedia19_list_item_video_play_tiltle1,
					holder.mMixmedia19_list_item_current_program_name1,holder.mMixmedia19_list_item_video_play_time1,bean1);
		}
		// The second cell is filled only when the row holds exactly two entries; one entry, or
		// more than two, leaves it invisible.
		if(beans.size() == 2){
			Util.setVisibility(holder.mMixmedia19_list_item2,View.VISIBLE);
			MixMediaBean bean2 = beans.get(1);
			if(bean2 != null){
				convertHolder(holder.mMixmedia19_list_item2,holder.mMixmedia19_list_item_image2,holder.mMixmedia19_list_item_progress2,holder.mMixmedia19_list_item_progress_bg2,(RelativeLayout.LayoutParams) holder.mMixmedia19_list_item_progress2.getLayoutParams(),holder.mMixmedia19_list_item_video_play_tiltle2,
						holder.mMixmedia19_list_item_current_program_name2,holder.mMixmedia19_list_item_video_play_time2,bean2);
			}
		}else{
			Util.setVisibility(holder.mMixmedia19_list_item2,View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Fills one cell from a bean; the progress width comes from the start, next and current times,
	 * all parsed as HH:mm.
	 */
	private void convertHolder(RelativeLayout itemView,ImageView image,View progress,View progress_bg,RelativeLayout.LayoutParams progresspar,
								TextView title,TextView name, TextView time,final MixMediaBean bean){
		name.setText(bean.getProgram());
		title.setText(bean.getName());

		// Loads the logo at picWidth by picWidth.
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), image, picWidth, picWidth);

		// Shows the range as start-next, for example 10:00-11:00.
		time.setText(bean.getTime() + "-" + bean.getNexttime());

		try {
			long nextTime = DataConvertUtil.stringToTimestamp(bean.getNexttime(), "HH:mm");
			long startTime = DataConvertUtil.stringToTimestamp(bean.getTime(), "HH:mm");
			long nowTime = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"), "HH:mm");
			// elapsedRatio is the elapsed share of the program. For a program from 10:00 to 11:00 viewed
			// at 10:15, elapsedRatio is 15/60 = 0.25. When start and next time are equal, the float
			// division yields Infinity, which is capped to 1, or NaN at 0/0, which is raised to
			// 0.1.
			float elapsedRatio = (nowTime - startTime) * 1.0f / (nextTime - startTime);
			// Past the end, elapsedRatio is capped at 1. Zero, negative values and NaN are raised to 0.1 so
			// a program that has just started still shows a sliver.
			if (elapsedRatio > 1) {
				elapsedRatio = 1.0f;
			} else if (!(elapsedRatio > 0)) {
				elapsedRatio = 0.1f;
			}
			// The full bar is 60 dp scaled by 0.67. With elapsedRatio 0.25 the width is dip2px(15) *
			// 0.67, about 10 dp in pixels.
			progresspar.width = (int) (Util.dip2px(60 * (elapsedRatio)) * 0.67);
		} catch (Exception e) {
			// If parsing or the width computation throws, the bar falls back to a fixed 60 pixels,
			// not 60 dp.
			progresspar.width = 60;
		}
		progress.setLayoutParams(progresspar);
		// The gray background always spans picWidth, so the foreground's length is drawn against
		// the logo's width.
		progress_bg.getLayoutParams().width = picWidth;
		progress_bg.setBackgroundColor(Color.parseColor("#E4E4E4"));


		// The listener is set again on each bind so a recycled cell opens the bean it now shows.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLiveDetail(bean);
			}
		});
	}

	/**
	 * Opens the detail screen for the bean, passing its id and audio flag; a null bean does
	 * nothing.
	 */
	private void goLiveDetail(MixMediaBean bean) {
		if (bean == null) {
			return;
		}
		// uniqueid is read from module_data, with null as the default when it is absent.
		String uniqueId = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("is_audio",bean.getAudio_only());

		Go2Util.startDetailActivity(mContext, uniqueId, "ModMixMediaStyle19Detail", null, bundle);
	}

	/**
	 * Holds the views of both cells; names ending in 1 belong to the first cell and names ending
	 * in 2 to the second.
	 */
	private class ViewHolder {
		RelativeLayout mMixmedia19_list_item1,mMixmedia19_list_item2;
		ImageView mMixmedia19_list_item_image1,mMixmedia19_list_item_image2;
		View mMixmedia19_list_item_progress1,mMixmedia19_list_item_progress2,mMixmedia19_list_item_progress_bg1,mMixmedia19_list_item_progress_bg2;
		TextView mMixmedia19_list_item_current_program_name1,mMixmedia19_list_item_current_program_name2,
				mMixmedia19_list_item_video_play_tiltle1,mMixmedia19_list_item_video_play_tiltle2,
				mMixmedia19_list_item_video_play_time1,mMixmedia19_list_item_video_play_time2;
	}
}
