/*
 * Shows a list of hotline departments. Each row inflates one item layout and shows the
 * department's picture and title. A click hands the department's module id and external link to
 * Go2Util.goTo.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class HotLineHomeAdapter extends BaseSimpleSmartRecyclerAdapter<HotLineDepartmentBean, RVBaseViewHolder> {

    public HotLineHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View root) {
        return new RVBaseViewHolder(root);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean isItem) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // row still gets layout params that fit the parent.
        View root = LayoutInflater.from(mContext).inflate(R.layout.hotline1_home_item, viewGroup, false);
        return  new RVBaseViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int index, boolean isItem) {
        super.onBindViewHolder(viewHolder, index, isItem);
        final HotLineDepartmentBean bean = items.get(index);
        // The picture is requested at dip2px(50) in both width and height. getPicUrl() is called
        // on directly, so every bean bound here needs a non-null picture object.
        viewHolder.setImageView(R.id.grid_1_iv, bean.getPicUrl().getUrl(), Util.dip2px(50), Util.dip2px(50));
        viewHolder.setTextView(R.id.grid_1_tv, bean.getTitle());

        // The listener captures the final bean read at bind time. A recycled row therefore opens
        // the item it currently shows, not the one it held before.
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", null), bean.getOutLink(), "", null);
            }
        });
    }

}
