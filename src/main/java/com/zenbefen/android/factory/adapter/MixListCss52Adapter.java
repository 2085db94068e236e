/*
 * Shows images for ItemBaseBean entries, each sized from the screen width, and forwards the tapped
 * entry to an optional item listener. Data is added through appendData, which also refreshes the
 * view, while clearData only empties the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MixListCss52Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    protected List<ItemBaseBean> items = new ArrayList<>();
    private Context mContext;
    protected OnItemClickListener onItemClickListener;
    protected int imgWidth;
    protected int imgHeight;

    public MixListCss52Adapter(Context mContext) {
        this.mContext = mContext;
        // Width is 52% of Variable.WIDTH, truncated, and height keeps a 195:115 ratio with integer
        // division: a width of 1080 gives 561 (561.6 truncated), and 561 * 115 / 195 = 330.
        imgWidth = (int) (Variable.WIDTH * 0.52);
        imgHeight = imgWidth * 115 / 195;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void clearData() {
        // There is no notify here, so the old rows stay on screen until a later appendData or
        // another notify call.
        items.clear();
    }

    public void appendData(List<ItemBaseBean> items) {
        // A null batch is ignored and triggers no refresh.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_52_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        RoundedImageView imageView = (RoundedImageView) holder.retrieveView(R.id.item_iv);
        // The size is set on every bind and passed to the loader, so each image is requested at
        // the same dimensions.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, imgWidth, imgHeight);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is read at tap time; the interface's setOnItemClickListener method
                // is the callback that receives the bean.
                if (onItemClickListener != null)
                    onItemClickListener.setOnItemClickListener(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
