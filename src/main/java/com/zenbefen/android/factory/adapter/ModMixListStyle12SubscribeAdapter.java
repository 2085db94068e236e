/*
 * Binds a row of subscription cards followed by one trailing "more" tile. The last position always
 * uses the more layout (view type 11); tapping it opens moreFuseLink and sends a report. Every
 * other position shows a title, brief, icon and subscribe button. The button's state comes from
 * the shared SubscribeActionUtil.subscribeMap when that map holds the site id, and from the bean
 * otherwise; changeSubscribeState redraws the button and writes the state back into the bean.
 * Tapping a card opens moreFuseLink with the site id, and tapping the button passes a Bundle to
 * SubscribeActionUtil.goSubscribe, whose callbacks redraw the button; every tap sends a
 * menu-action report named after the module.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12SubscribeAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private List<Mix12SubscribeListBean> items = new ArrayList<>();
    private Context mContext;
    private int parentPosition; //主页面的位置
    private int width; //宽度
    private String sign;// 模块sign
    private String moreFuseLink;// 点击更多 请求参数link
    private boolean needRefresh;// 是否需要手动刷新
    private String className;
    private DoNextListener doNextListener;

    public ModMixListStyle12SubscribeAdapter(Context mContext, String sign, String moreFuseLink, String className) {
        this.mContext = mContext;
        this.sign = sign;
        this.moreFuseLink = moreFuseLink;
        this.className = className;
        // Card width is Variable.WIDTH less dp2px(30), divided in float by 2.875 and truncated.
        // With WIDTH 1080 and dp2px(30) giving 90, 990 / 2.875 is 344.3, so width is 344.
        this.width = (int) ((Variable.WIDTH - SizeUtils.dp2px(30)) / 2.875f);
    }

    /**
     * A null list is ignored; otherwise the caller's list itself is kept and the whole view is
     * refreshed.
     */
    public void setData(List<Mix12SubscribeListBean> itemBeans) {
        if (itemBeans == null) {
            return;
        }
        items = itemBeans;
        notifyDataSetChanged();
    }

    public void setNecessaryData(int position, boolean needRefresh) {
        this.parentPosition = position;
        this.needRefresh = needRefresh;
    }

    public void setSubscribeCallBack(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index always maps to type 11, so the bean stored there is never bound. With
        // three items, positions 0 and 1 are cards and position 2 is the more tile.
        if (position == items.size() - 1) {//订阅更多
            return 11;
        }
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 11) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_more, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_item, parent, false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        // This branch matches getItemViewType and returns before items.get, so only the click
        // listener is set on the more tile.
        if (position == items.size() - 1) {
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, moreFuseLink, "", "", null);
                    // The report label is the module's configured name plus "/" and the recommend
                    // string. When sign has no module data the name stays empty, so the label
                    // starts with "/".
                    Map<String, String> map = ConfigureUtils.getModuleData(sign);
                    String name = "";
                    if (map != null) {
                        name = map.get("name");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), Util.getString(R.string.mix12_subscribe_click_more)));
                }
            });
            return;
        }
        final Mix12SubscribeListBean bean = items.get(position);
        holder.itemView.getLayoutParams().width = width;

        holder.setTextView(R.id.subscribe_title, bean.getTitle());
        holder.setTextView(R.id.subscribe_content, bean.getBrief());
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.subscribe_icon), SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        holder.retrieveView(R.id.subscribe_action).setVisibility(View.VISIBLE);

        // An entry in the shared map for this site id overrides the bean's own flag: true turns
        // is_follow into "1" and the button draws as subscribed. With no entry, the bean's
        // is_follow is used as it is.
        Boolean subscribeBoolean = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
        if (subscribeBoolean != null)
            bean.setIs_follow(subscribeBoolean ? "1" : "0");
        changeSubscribeState(TextUtils.equals("1", bean.getIs_follow()), holder, bean);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", bean.getSite_id());

                Map<String, String> moduleMap = ConfigureUtils.getModuleData(sign);
                String name = "";
                if (moduleMap != null) {
                    name = moduleMap.get("name");
                }
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), bean.getTitle()));
                // A card tap reuses moreFuseLink with the site id joined in as the id parameter,
                // and its report names the card by its title.
                Go2Util.goTo(mContext, Go2Util.join(moreFuseLink, "", map), "", "", null);
            }
        });

        holder.retrieveView(R.id.subscribe_action).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", bean.getSite_id());
                bundle.putString("name", bean.getTitle());
                // The bean's follow flag, which changeSubscribeState keeps in step with the
                // button, is passed as a boolean under the key isSubsbried.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_follow()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String doType) {
                        // Both success and error redraw the button with the state the callback
                        // reports, so the button follows goSubscribe's result rather than the tap
                        // itself.
                        changeSubscribeState(isSubscribe, holder, bean);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String message) {
                        changeSubscribeState(isSubscribe, holder, bean);
                    }
                });
                // 上报
                Map<String, String> moduleMap = ConfigureUtils.getModuleData(sign);
                String name = "";
                if (moduleMap != null) {
                    name = moduleMap.get("name");
                }
                // The report is sent as soon as goSubscribe returns, without waiting for its
                // callbacks. It always uses the same action text, whether the tap subscribes or
                // unsubscribes.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), "订阅"));
            }
        });
    }

    /**
     * Subscribed draws main-color text on a main-color outline; not subscribed draws white text on
     * a solid main-color fill, both with 2 dp padding. It also stores "1" or "0" in the bean, so
     * later binds and the next button tap see the new state.
     */
    private void changeSubscribeState(boolean isSubscribe, RVBaseViewHolder holder, Mix12SubscribeListBean bean) {
        int padding = SizeUtils.dp2px(2);
        if (isSubscribe) {
            holder.setTextView(R.id.subscribe_action, Variable.subscribed_button_title, Variable.MAIN_COLOR);
            ThemeUtil.setStrokeBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, padding);
            bean.setIs_follow("1");
        } else {
            holder.setTextView(R.id.subscribe_action, Variable.subscribe_button_title, Color.WHITE);
            ThemeUtil.setSolideBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, padding);
            bean.setIs_follow("0");
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }
}
