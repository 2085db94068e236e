/*
 * Shows a list of date strings in a RecyclerView and highlights the one at currentSelectPosition
 * with its own background, text color and indicator. A tap stores the new position, reports it to
 * the listener, and then refreshes every row so the old highlight clears. Callers that change the
 * selection through setCurrentSelectPosition must refresh the list themselves.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.interfaces.OnProgramDateClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModMixMedia19ProgramDateAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	/**
	 * Starts at 0, so the first date is highlighted until a tap or setCurrentSelectPosition
	 * changes it.
	 */
	private int currentSelectPosition;

	public ModMixMedia19ProgramDateAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_program_date,parent,false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
		super.onBindViewHolder(holder, position, isItem);

		// items must hold Strings here.
		final String dateText = (String) items.get(position);
		RelativeLayout layout = (RelativeLayout)holder.retrieveView(R.id.rl_progaram_date);
		TextView textView = (TextView) holder.retrieveView(R.id.tv_program_date);
		View dateIndicator = holder.retrieveView(R.id.view_program_date);
		Util.setText(textView,dateText);

		// Both branches set all three properties, so a recycled row never keeps an earlier row's
		// highlight.
		if(currentSelectPosition == position){
			layout.setBackgroundColor(Util.getColor(mContext,R.color.mix_media_style_19_color_selected_date_bg));
			textView.setTextColor(Util.getColor(mContext,R.color.mix_media_style_19_color_selected));
			Util.setVisibility(dateIndicator,View.VISIBLE);
		}else{
			layout.setBackgroundColor(Util.getColor(mContext,R.color.white));
			textView.setTextColor(Util.getColor(mContext,R.color.mix_media_style_19_color_subtitle));
			Util.setVisibility(dateIndicator,View.GONE);
		}
		layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The listener is told before the refresh, and notifyDataSetChanged redraws all
				// rows rather than only the two whose state changed.
				currentSelectPosition = position;
				if(listener != null){
					listener.onProgramDateClick(position);
				}
				notifyDataSetChanged();
			}
		});
	}

	private OnProgramDateClickListener listener;
	public void setListener(OnProgramDateClickListener listener){
		this.listener = listener;
	}

	/**
	 * Only stores the value; no redraw happens until the adapter is notified.
	 */
	public void setCurrentSelectPosition(int currentSelectPosition) {
		this.currentSelectPosition = currentSelectPosition;
	}

	public int getCurrentSelectPosition(){
		return currentSelectPosition;
	}
}
