/*
 * Builds each grid cell as a plain TextView in code and reuses the recycled view when it is a
 * TextView. The selected index only changes colour: the selected column takes the configured
 * scheme colour and the others grey. A tap records the position as selected and posts the column
 * bean under this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/** The columns of a special topic as a grid; a tap marks the column and posts "special_refsh" with it. */
public class Special5GridAdapter extends BaseAdapter {
    private final Context mContext;
    private final String sign;
    /**
     * setData replaces this list with the caller's list and does not reset selected, so an old
     * index can carry over to new columns.
     */
    private List<SpecialFloatColumnBean> list = new ArrayList<>();
    /**
     * A value of -1 matches no position, so no column shows the scheme colour until a tap.
     */
    private int selected = -1;

    public Special5GridAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    public void setData(List<SpecialFloatColumnBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpecialFloatColumnBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is ignored and a new view is made, so every setting
        // below is applied again on each call.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : Util.getNewTextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12f);
        tv.setSingleLine(true);
        tv.setPadding(Util.toDip(4), Util.toDip(8), Util.toDip(4), Util.toDip(8));
        tv.setText(getItem(position).getKey());
        tv.setTextColor(position == selected
                ? ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B") : Color.parseColor("#666666"));
        ThemeUtil.setSolideBgWithoutPush(tv, Color.parseColor("#f7f7f7"), Util.toDip(16));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here, and cells show the new colour the next time getView
                // runs for them.
                selected = position;
                EventUtil.getInstance().post(sign, "special_refsh", getItem(position));
            }
        });
        return tv;
    }
}
