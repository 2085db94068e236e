/*
 * Lists video channels by name, colouring the selected channel blue and every other channel white.
 * Taps on unselected channels are reported to an OnItemClickListener. The selected channel is
 * tracked by id. setSign or setIdState sets it, and setIdState also redraws every row so the
 * highlight moves. appendData adds channels and redraws, while clearData empties the list without
 * notifying, so the following appendData is what redraws it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoChannelAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected List<LiveBaseBean> items = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * id is the selected channel id, compared against each bean's id on bind and on tap.
     */
    private String id,module_sign;

    public VideoChannelAdapter(Context cxt) {
        mContext=cxt;
    }

    public void clearData(){
        items.clear();
    }
    public void setSign(String id, String module_sign) {
        this.module_sign=module_sign;
        this.id = id;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(List<LiveBaseBean> list) {
        // A null list is ignored and triggers no redraw.
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }
    public void setIdState(String id){
        this.id=id;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        View view=LayoutInflater.from(mContext).inflate(R.layout.video_channel_list_item,null);
        RVBaseViewHolder holder=new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        final LiveBaseBean bean= items.get(position);
        // TextUtils.equals treats two nulls as equal, so while no id is set, a channel with a null
        // id is highlighted.
        if(TextUtils.equals(id,bean.getId())){
            holder.setTexColor(R.id.video_channel_tv, Color.parseColor("#108EE9"));
        }else{
            holder.setTexColor(R.id.video_channel_tv, Color.parseColor("#ffffff"));
        }
        holder.setTextView(R.id.video_channel_tv,bean.getName());
        holder.setOnClickListener(R.id.video_channel_tv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the channel that is already selected does nothing; the reported position
                // is the one captured at bind time.
                if (onItemClickListener != null&&!TextUtils.equals(id,bean.getId())) {
                    onItemClickListener.setOnItemClickListener(position, bean);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
