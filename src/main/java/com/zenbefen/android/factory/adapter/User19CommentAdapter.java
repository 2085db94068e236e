/*
 * Draws comment rows from the inherited items list, casting each one to User19CommentBean. The tab
 * index fixed at construction decides whether the avatar and user name are shown. Content, title
 * and formatted creation time are set on every row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Rows of "my comments": tab 0 the comments sent (text, the content's title, time), tab 1 those
 * received, with the writer's avatar and name.
 */
public class User19CommentAdapter extends DataListAdapter {
    private final Context mContext;
    /**
     * Final, so every row of this adapter follows the same tab.
     */
    private final int index;

    public User19CommentAdapter(Context context, String sign, int index) {
        this.mContext = context;
        this.index = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_comment_item, parent, false);
        }
        // Rows must hold User19CommentBean, or this cast throws.
        User19CommentBean bean = (User19CommentBean) items.get(position);
        ImageView avatar = convertView.findViewById(R.id.comment_avatar);
        TextView name = convertView.findViewById(R.id.comment_username);
        // Only 1 shows the writer, and 0 or any other index hides both views.
        if (index == 1) {
            Util.setVisibility(avatar, View.VISIBLE);
            Util.setVisibility(name, View.VISIBLE);
            // ImageLoaderUtil.default_avatar is passed as the fallback image for the avatar.
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), avatar, ImageLoaderUtil.default_avatar);
            Util.setText(name, bean.getUser_name());
        } else {
            Util.setVisibility(avatar, View.GONE);
            Util.setVisibility(name, View.GONE);
        }
        Util.setText((TextView) convertView.findViewById(R.id.comment_content), bean.getContent());
        Util.setText((TextView) convertView.findViewById(R.id.comment_title), bean.getTitle());
        // The creation time goes through MXUTimeFormatUtil with a minute-precision pattern.
        Util.setText((TextView) convertView.findViewById(R.id.comment_time),
                MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
