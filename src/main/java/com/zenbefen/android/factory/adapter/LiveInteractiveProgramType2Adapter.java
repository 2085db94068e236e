/*
 * Renders a program list in which rows whose display is "0", or whose start time compares true
 * against the current minute, are greyed out; the other rows carry a mark that reads 直播中, or 正在播放
 * on the selected row. Each getView call inflates a new row and ignores convertView, so no state
 * carries over from a recycled view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramType2Adapter extends DataListAdapter {
    private Context mContext;
    private int buttonBgColor;
    /**
     * Replaced by the constructor argument, which may be null; getCount treats null as empty.
     */
    private ArrayList<PlayBean> list = new ArrayList<>();

    public LiveInteractiveProgramType2Adapter(Context mContext, Map<String, String> module_data, ArrayList<PlayBean> list) {
        this.mContext = mContext;
        // The mark and highlight color comes from the module attribute, else #929292.
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setSelected(int select) {
        super.setSelected(select);
    }

    private int selectedItem = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, parent, false);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.item_mark = (TextView) convertView.findViewById(R.id.item_mark);
        convertView.setTag(holder);
        PlayBean bean = list.get(position);
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        holder.item_name.setTextColor(0xff333333);

        holder.item_mark.setTextColor(buttonBgColor);
        // The row's date and start time are joined with a space, normalized to yyyy-MM-dd HH:mm
        // and compared with the current minute in the same format.
        String date_time = bean.getDates() + " " + bean.getStart_time();
        date_time = DataConvertUtil.formatTime(date_time, "yyyy-MM-dd HH:mm");
        String now = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
        boolean isAppoint = DataConvertUtil.compareTime(date_time, now, "yyyy-MM-dd HH:mm");
        // Hidden rows and rows for which the comparison is true lose their mark but keep its
        // space, since INVISIBLE is used.
        if ("0".equals(bean.getDisplay()) || isAppoint) {
            holder.item_mark.setVisibility(View.INVISIBLE);
            holder.item_name.setTextColor(0xffcccccc);
            holder.item_time.setTextColor(0xffcccccc);
        } else {
            holder.item_mark.setVisibility(View.VISIBLE);
            // Only rows with both display and zhi_play equal to "1" get 直播中 here; otherwise the
            // mark keeps the layout's own text.
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                holder.item_mark.setText("直播中");
            }
            // This runs after the 直播中 step, so a selected live row ends up reading 正在播放 in the
            // button color.
            if (selected == position) {
                holder.item_time.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                holder.item_mark.setText("正在播放");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_time;
        TextView item_name;
        TextView item_mark;
    }

}
