/*
 * Binds subscribable sites and also owns two package-level helpers that the rank list reuses.
 * subscribe packs a request into a Bundle and hands it to SubscribeActionUtil.goSubscribe, and
 * setActionView styles the button for a given state. Data flows from the bound bean into the
 * bundle and comes back through the callback into the button's look, and no other view of the row
 * is touched by the callback. The site id goes both into the subscribe request and into the detail
 * route that opens when the row is tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sites to subscribe to: picture, name, brief and the subscribe button. A row opens the site's page
 * (ModHarvestStyle6Detail of the module, id = site_id).
 */
public class ModHarvestStyle6SubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {
    private final String sign;
    /**
     * Read on every bind, so all rows show or hide their divider alike.
     */
    private final boolean showLine;
    private final String className;

    /** showLine: a line under each row; className: the screen that asks for a sign-in. */
    public ModHarvestStyle6SubscribeListAdapter(Context context, String sign, boolean showLine, String className) {
        super(context);
        this.sign = sign;
        this.showLine = showLine;
        this.className = className;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest6_subscribe_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        final SubscribeBean bean = items.get(position);
        holder.setImageView(R.id.harvest6_icon, bean.getIndexpic(), SizeUtils.dp2px(50), SizeUtils.dp2px(50));
        holder.setTextView(R.id.harvest6_name, bean.getName());
        holder.setTextView(R.id.harvest6_brief, bean.getBrief());
        holder.setVisibility(R.id.harvest6_line, showLine);
        final TextView action = holder.retrieveView(R.id.harvest6_action);
        // The state arrives as a string, and only exactly "1" counts as subscribed. A null, empty
        // or any other value shows the unsubscribed button.
        setActionView(action, TextUtils.equals("1", bean.getIs_subscribe()));
        action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is read again at tap time, so the flow is told the state that was
                // loaded with the row.
                subscribe(mContext, sign, className, bean.getSite_id(), bean.getName(),
                        TextUtils.equals("1", bean.getIs_subscribe()), action);
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getSite_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle6Detail", map), "", "", null);
            }
        });
    }

    /** Subscribes to the site or ends that; the button shows the state reported (the lists follow by event). */
    static void subscribe(Context context, String sign, String className, String id, String name, boolean subscribed, final TextView action) {
        // Everything the flow gets travels in this bundle: the caller's sign and className, the
        // site id and name, and the state at tap time.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", className);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putBoolean("isSubsbried", subscribed);
        SubscribeActionUtil.goSubscribe(context, bundle, new ISubscribeCallback() {
            // Nothing happens when the flow starts, and the button keeps its old look until a
            // result arrives.
            @Override
            public void startSubscribe(boolean isSubscribe) {
            }

            @Override
            public void subscribeSuccess(boolean isSubscribe, String doType) {
                // Success and error both restyle the button with the state the callback reports,
                // so the button ends up showing that state whichever way the request went.
                setActionView(action, isSubscribe);
            }

            @Override
            public void subscribeError(boolean isSubscribe, String message) {
                setActionView(action, isSubscribe);
            }
        });
    }

    /** Subscribed: an outlined button in the main colour; else a filled one. */
    static void setActionView(TextView action, boolean subscribed) {
        // A 2dp corner radius in pixels, shared by both background styles.
        int radius = SizeUtils.dp2px(2);
        action.setText(subscribed ? Variable.subscribed_button_title : Variable.subscribe_button_title);
        action.setTextColor(subscribed ? Variable.MAIN_COLOR : Color.WHITE);
        // For example, true gives the subscribed title, main-colour text and a main-colour
        // outline. false gives the subscribe title and white text on a main-colour fill.
        if (subscribed) {
            ThemeUtil.setStrokeBg(action, Variable.MAIN_COLOR, radius);
        } else {
            ThemeUtil.setSolideBg(action, Variable.MAIN_COLOR, radius);
        }
    }
}
