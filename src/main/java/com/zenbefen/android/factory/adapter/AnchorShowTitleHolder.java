/*
 * Binds a section-title row: the constructor inflates the title layout for
 * AnchorShowBaseViewHolder, and setData writes the bean's title into it, doing nothing when the
 * bean is null.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.util.Util;

public class AnchorShowTitleHolder extends AnchorShowBaseViewHolder {
    public AnchorShowTitleHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchor_item_title, parent, false));
    }

    @Override
    public void setData(AnchorShowBean bean) {
        if (bean == null) {
            return;
        }
        TextView title = retrieveView(R.id.anchorshow1_item_title);
        Util.setText(title, bean.getTitle());
    }

}
