/*
 * The RecyclerView version of the comment rows. It inflates the same user19_comment_item layout
 * but always hides the avatar and user name, and fills only the content, title and formatted
 * creation time from each User19Bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

/**
 * Rows of "my comments" (style 2): the comment, the content's title and the time.
 */
public class User19MyCommentAdapter extends BaseSimpleSmartRecyclerAdapter<User19Bean, RVBaseViewHolder> {
    public User19MyCommentAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // This is the same layout User19CommentAdapter inflates, so the view ids used below must
        // exist in it.
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user19_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        User19Bean bean = items.get(position);
        // Hidden on every bind, since this list never shows who wrote the comment.
        holder.setVisibility(R.id.comment_avatar, false);
        holder.setVisibility(R.id.comment_username, false);
        holder.setTextView(R.id.comment_content, bean.getContent());
        holder.setTextView(R.id.comment_title, bean.getTitle());
        holder.setTextView(R.id.comment_time, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
    }
}
