/*
 * Draws a programme list held in the inherited items list, which the constructor replaces with the
 * caller's list. Each row's colour depends on two things: whether the programme is still to come,
 * and whether its position equals the one set through setSelectedItem. Subclasses change only the
 * optional mark text, through getMark.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * A day's programme list: time and name a row, programmes still to come greyed, the chosen one in
 * the button colour. Subclasses pick whether rows carry a state mark.
 */
public abstract class ProgramBaseAdapter extends DataListAdapter {
    protected Context mContext;
    /**
     * Resolved once in the constructor. It is the module's button colour, falling back to the
     * app's colour scheme and then to a fixed default when neither is set.
     */
    protected int buttonBgColor;

    public ProgramBaseAdapter(Context mContext, ArrayList<PlayBean> list, Map<String, String> module_data) {
        this.mContext = mContext;
        // The caller's list becomes the backing list, so appendData and clearData act on it
        // directly.
        this.items = list;
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ba1214"));
    }

    /** Marks the row being played, -1 for none. */
    public void setSelectedItem(int position) {
        setSelected(position);
    }

    /** The state mark of a row ("直播中", "回看", "预告"), null for none. */
    protected String getMark(PlayBean bean, boolean coming) {
        // A null result hides the mark view in getView.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, parent, false);
        }
        TextView time = convertView.findViewById(R.id.item_time);
        TextView name = convertView.findViewById(R.id.item_name);
        TextView mark = convertView.findViewById(R.id.item_mark);
        PlayBean bean = (PlayBean) items.get(position);
        time.setText(bean.getStime());
        // The theme is shown when present, and a null or empty theme falls back to the title.
        name.setText(TextUtils.isEmpty(bean.getTheme()) ? bean.getTitle() : bean.getTheme());
        // A row counts as coming when display is "0", or when compareTime returns true for its
        // start against now. The start is its date plus start time, and both values are taken to
        // the minute.
        boolean coming = "0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(
                DataConvertUtil.formatTime(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        // Coming rows are always grey, even when selected. Otherwise the selected row takes
        // buttonBgColor and the others dark text, so with selected 2, a row at position 2 that is
        // not coming gets buttonBgColor.
        int color = coming ? 0xffaaaaaa : position == selected ? buttonBgColor : 0xff333333;
        time.setTextColor(color);
        name.setTextColor(color);
        String text = getMark(bean, coming);
        // Uses GONE rather than INVISIBLE, so a row without a mark leaves no gap. Visibility and
        // text are set on every call because views are reused.
        mark.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mark.setText(text);
        mark.setTextColor(color);
        return convertView;
    }
}
