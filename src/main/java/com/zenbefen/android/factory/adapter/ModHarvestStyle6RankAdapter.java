/*
 * Binds ranked sites from the inherited items list into cards. It reuses the static helpers of
 * ModHarvestStyle6SubscribeListAdapter, so the subscribe button looks and toggles the same way in
 * both lists. The button and the whole card have separate listeners: the button runs the subscribe
 * flow with this adapter's sign and className, and the card navigates to the detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.Harvest6ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Ranked sites as cards: picture, name, article count and the subscribe button. A card opens the
 * site's page (ModHarvestStyle6Detail of the module, id = site_id).
 */
public class ModHarvestStyle6RankAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest6ItemBean, RVBaseViewHolder> {
    private final String sign;
    /**
     * Passed unchanged into the subscribe request bundle.
     */
    private final String className;

    public ModHarvestStyle6RankAdapter(Context context, String sign, String className) {
        super(context);
        this.sign = sign;
        this.className = className;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every position uses the same card layout, and viewType and isItem are not used.
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest6_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final Harvest6ItemBean bean = items.get(position);
        // The picture is requested at 50dp square, converted to pixels, the same size the
        // subscribe list uses.
        holder.setImageView(R.id.harvest6_icon, bean.getIndexpic(), SizeUtils.dp2px(50), SizeUtils.dp2px(50));
        holder.setTextView(R.id.harvest6_name, bean.getName());
        // The brief line is a string resource with the article count filled in as its format
        // argument.
        holder.setTextView(R.id.harvest6_brief, mContext.getString(R.string.harvest6_article_num, bean.getArticle_num()));
        final TextView action = holder.retrieveView(R.id.harvest6_action);
        // Here the subscribed state is a boolean on the bean, while the subscribe list reads it
        // from the string "1".
        ModHarvestStyle6SubscribeListAdapter.setActionView(action, bean.isIs_subscribe());
        action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Sends the bean's state as it is when tapped. The callback restyles only the
                // button and leaves the bean unchanged.
                ModHarvestStyle6SubscribeListAdapter.subscribe(mContext, sign, className, bean.getSite_id(), bean.getName(),
                        bean.isIs_subscribe(), action);
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The only route parameter is the site id under the key "id". It is handed to
                // Go2Util.join with the sign and "ModHarvestStyle6Detail" to build the target.
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getSite_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle6Detail", map), "", "", null);
            }
        });
    }
}
