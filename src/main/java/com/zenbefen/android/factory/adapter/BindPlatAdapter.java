/*
 * Shows one row per social or account login platform, marked bound or unbound against the current
 * user's bound platforms, and hands bind or unbind taps to a BindCallback. getView matches each
 * item's config_key against the user's bind list through getPlatBean, then styles the row with
 * resetItemOfBind or resetItemOfUnBind. Those two methods leave a tag on the status text, and the
 * click listener reads it later to pick the action. setUserBean should be called before the list
 * is drawn, or every row shows as unbound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BindPlatAdapter extends DataListAdapter {
    private final Context mContext;
    private final int main_color;
    /**
     * Source of the bound-platform list; while null, getPlatBean finds nothing and every row
     * renders unbound.
     */
    private UserBean userBean;
    /**
     * Receives tap actions; when null, taps do nothing.
     */
    private BindCallback mBindCallback;

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public BindPlatAdapter(Context context,int main_color) {
        this.mContext = context;
        this.main_color = main_color;
    }

    public void setBindCallback(BindCallback bindPlatCallback) {
        mBindCallback = bindPlatCallback;
    }

    /**
     * Reuses the recycled row's ViewHolder when there is one, so every branch below must set both
     * icon and status text to avoid showing a previous row's state.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the item layout's own root layout parameters are
            // not applied.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.login0_bind_2_layout_item, null);
            holder.bind_mobile_layout = convertView.findViewById(R.id.bind_mobile_layout);
            holder.bind_mobile_img = convertView.findViewById(R.id.bind_mobile_img);
            holder.bind_mobile_name = convertView.findViewById(R.id.bind_mobile_name);
            holder.bind_mobile_text = convertView.findViewById(R.id.bind_mobile_text);
            holder.bind_line = convertView.findViewById(R.id.bind_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are expected to be XYSnsItem; any other type fails this cast.
        final XYSnsItem snsItem = (XYSnsItem) items.get(position);
        String config_title = snsItem.getConfig_title();
        // The qq, sina and weixin keys get their own icons; any other key falls through to the
        // generic mobile icon pair.
        if ("qq".equals(snsItem.getConfig_key())) {
            BindPlatBean platBean = getPlatBean("qq");
            if (platBean != null) {
                config_title = getBindName(config_title, platBean);
                // The platform id is kept on the icon so the click handler can pass it to
                // onUnBindAction later.
                holder.bind_mobile_img.setTag(platBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq_gray);
            }
        } else if ("sina".equals(snsItem.getConfig_key())) {
            BindPlatBean platBean = getPlatBean("sina");
            if (platBean != null) {
                config_title = getBindName(config_title, platBean);
                holder.bind_mobile_img.setTag(platBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina_gray);
            }
        } else if ("weixin".equals(snsItem.getConfig_key())) {
            BindPlatBean platBean = getPlatBean("weixin");
            if (platBean != null) {
                config_title = getBindName(config_title, platBean);
                holder.bind_mobile_img.setTag(platBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin_gray);
            }
        } else {
            BindPlatBean platBean = getPlatBean(snsItem.getConfig_key());
            if (platBean != null) {
                config_title = getBindName(config_title, platBean);
                holder.bind_mobile_img.setTag(platBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile_gray);
            }
        }
        holder.bind_mobile_name.setText(config_title);

        // The divider's params are assumed to be LinearLayout params, which depends on the item
        // layout's structure.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bind_line.getLayoutParams();
        // The last row's divider spans the full Variable.WIDTH, while the others are narrowed by
        // Util.toDip(60).
        if (position == this.items.size() - 1) {
            layoutParams.width = Variable.WIDTH;
        } else {
            layoutParams.width = Variable.WIDTH - Util.toDip(60);
        }
        holder.bind_line.setLayoutParams(layoutParams);
        // A new listener is attached on each bind, and it reads the tags at tap time, so it
        // follows whichever reset ran last for this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // A non-null status tag, set only by resetItemOfBind, means the row is bound, so a
                // tap unbinds; otherwise it requests a bind for the config_key.
                if (holder.bind_mobile_text.getTag() != null) {
                    if (holder.bind_mobile_img.getTag() != null) {
                        String tag = (String) holder.bind_mobile_img.getTag();
                        onUnBindAction(snsItem.getConfig_key(), tag);
                    }
                } else {
                    if (mBindCallback != null) {
                        mBindCallback.onBindAction(snsItem.getConfig_key());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * When Variable.USE_XY_MEMBER is set, the bare title is returned. Otherwise the bound account
     * name is appended, preferring third_name and falling back to nick_name: title "QQ" with an
     * empty third_name and nick_name "abc" gives "QQ(abc)".
     */
    private String getBindName(String config_title, BindPlatBean bindPlatBean) {

        if (Variable.USE_XY_MEMBER) {
            return config_title;
        }

        return config_title + "(" + (TextUtils.isEmpty(bindPlatBean.getThird_name()) ?
                bindPlatBean.getNick_name() : bindPlatBean.getThird_name()) + ")";
    }

    /**
     * Returns the first bound entry whose type equals key, or null for an empty key, a null
     * userBean or no match.
     */
    private BindPlatBean getPlatBean(String key) {
        BindPlatBean result = null;
        if (!TextUtils.isEmpty(key)) {
            List<BindPlatBean> bindPlats = new ArrayList();
            UserBean userBean = this.userBean;
            if (userBean != null) {
                bindPlats = userBean.getBindPlats();
            }
            Iterator iterator = bindPlats.iterator();

            while (iterator.hasNext()) {
                BindPlatBean bean = (BindPlatBean) iterator.next();
                if (TextUtils.equals(key, bean.getType())) {
                    result = bean;
                    break;
                }
            }
        }
        return result;
    }

    private void onUnBindAction(final String mark, final String platform_id) {
        if (mBindCallback != null) {
            mBindCallback.onUnBindAction(mark, platform_id);
        }
    }

    /**
     * Shows the greyed icon and the add-bind text, outlined in main_color, and clears the status
     * tag so later taps are treated as bind requests.
     */
    public void resetItemOfUnBind(ImageView iconImg, TextView statusText, int resGrey) {
        ThemeUtil.setImageResource(iconImg, resGrey);
        statusText.setTextColor(this.main_color);
        statusText.setText(this.mContext.getString(R.string.user_add_bind));
        ThemeUtil.setStrokeBg(statusText, this.main_color, Util.dip2px(5));
        statusText.setTag(null);
    }

    /**
     * Shows the normal icon with the tip, or the unbind string when the tip is empty, using the
     * fixed colour -4539718 for text and outline. The "binded" tag marks the row as bound for the
     * click handler.
     */
    public void resetItemOfBind(String tip, ImageView iconImg, TextView statusText, int resNormal) {
        ThemeUtil.setImageResource(iconImg, resNormal);
        statusText.setTextColor(-4539718);
        statusText.setText(TextUtils.isEmpty(tip) ? this.mContext.getString(R.string.user_unbind) : tip);
        ThemeUtil.setStrokeBg(statusText, -4539718, Util.dip2px(5));
        statusText.setTag("binded");
    }

    private static class ViewHolder {
        View bind_line;
        ImageView bind_mobile_img;
        RelativeLayout bind_mobile_layout;
        TextView bind_mobile_name;
        TextView bind_mobile_text;
    }

    /**
     * Both methods receive the item's config_key as mark; unbinding also gets the platform_id
     * stored on the row's icon.
     */
    public interface BindCallback {
        void onBindAction(String mark);

        void onUnBindAction(String mark, String platform_id);
    }
}
