/*
 * Shows a row of day labels, either week names or dates from MXUTimeFormatUtil, highlights one of
 * them, and on a tap posts that day's offset through EventUtil under the key Live5WeekAdapter.
 * Binding and the click handler share the selected index, and every change to it or to the labels
 * redraws the whole list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Live5WeekAdapter extends RecyclerView.Adapter<Live5WeekAdapter.ViewHolder> {

	private Context c;
	/**
	 * Starts empty and is filled only by the two-argument constructor and by setTime, so the
	 * three-argument form shows nothing until setTime is called.
	 */
	private List<String> weekList = new ArrayList<String>();
	/**
	 * -1 highlights no label.
	 */
	private int selected = -1;
	private boolean isShowDate = false;
	private int btnColor;

	public Live5WeekAdapter(Context c, Map<String, String> module_data) {
		this(c, false, module_data);
		weekList = MXUTimeFormatUtil.getNowWeekList(c);
	}

	public Live5WeekAdapter(Context c, boolean showDate, Map<String, String> module_data) {
		this.isShowDate = showDate;
		this.c = c;
		btnColor = ModuleData.getButtonBgColor(module_data, "#FF00AEE7");
	}

	/**
	 * In date mode a non-empty time is passed on to build the date list; in week mode the argument
	 * is ignored.
	 */
	public void setTime(String time) {
		if (isShowDate) {
			if (!TextUtils.isEmpty(time)) {
				weekList = MXUTimeFormatUtil.getNowDateList(time);
			} else {
				weekList = MXUTimeFormatUtil.getNowDateList();
			}
		} else {
			weekList = MXUTimeFormatUtil.getNowWeekList(c);
		}
		notifyDataSetChanged();
	}

	public void setSelected(int select) {
		// The argument is ignored and index 5 is always highlighted; with week labels, a tap there
		// posts 5 - 5 = 0.
		selected = 5;
		notifyDataSetChanged();
	}

	public void setDataSelected(int selectedItem) {
		selected = selectedItem;
		notifyDataSetChanged();
	}


	@Override
	public Live5WeekAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live5_week_item, null);
		Live5WeekAdapter.ViewHolder holder = new Live5WeekAdapter.ViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(Live5WeekAdapter.ViewHolder holder, final int position) {
		holder.textView.setText(weekList.get(position));
		if (isShowDate) {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		} else {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		}
		if (position == selected) {
			holder.textView.setBackgroundColor(0xffffffff);
			holder.textView.setTextColor(btnColor);
		} else {
			holder.textView.setBackgroundColor(0xffeef1f6);
			holder.textView.setTextColor(0xffaaaaaa);
		}
		// position is captured per bind, and notifyDataSetChanged rebinds every row, so listeners
		// stay in step with positions.
		holder.textView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				selected = position;
				notifyDataSetChanged();
				if (isShowDate) {
					// In date mode the offset depends on list size: one label posts nothing, three
					// labels post position - 2 (index 0 gives -2, index 2 gives 0), and any other
					// size posts position - 6. Week labels post position - 5, so index 3 gives -2.
					if (weekList.size() == 1) {
						return;
					} else if (weekList.size() == 3) {
						EventUtil.getInstance().post("Live5WeekAdapter", "", position - 2);
					} else {
						EventUtil.getInstance().post("Live5WeekAdapter", "", position - 6);
					}
				} else {
					EventUtil.getInstance().post("Live5WeekAdapter", "", position - 5);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return weekList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		TextView textView;

		public ViewHolder(View view) {
			super(view);
			rootView = view;
			textView = view.findViewById(R.id.week_tv);
		}
	}

}
