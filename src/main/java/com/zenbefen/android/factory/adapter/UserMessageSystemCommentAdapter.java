/*
 * Renders comment notifications. Each row shows the commenter's avatar, name, text, time and
 * optional pictures. When the comment replies to an earlier one, a nested block shows that
 * comment's author, text and pictures. onBindViewHolder shows or hides the picture grids and the
 * reply block for every row, because rows are recycled. setPicView gives each visible grid a new
 * UserMessageSystemCommentPicAdapter and picks its column count from the number of pictures.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MessageCommentBean;
import com.zenbefen.android.factory.bean.MessageReplyBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class UserMessageSystemCommentAdapter extends BaseSimpleSmartRecyclerAdapter<MessageCommentBean, RVBaseViewHolder> {
    /**
     * Module sign forwarded to every picture adapter, so tapping a picture can open the image
     * viewer.
     */
    private String sign;

    public UserMessageSystemCommentAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean canDrag) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item, parent, false);
        RVBaseViewHolder holder = getViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isSelect) {
        super.onBindViewHolder(holder, position, isSelect);
        // 绑定具体数据
        final MessageCommentBean bean = items.get(position);
        //评论用户
        holder.setImageView(R.id.comment_avatar, bean.getAvatar(), SizeUtils.dp2px(30F), SizeUtils.dp2px(30F), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_username, bean.getUser_name());
        holder.setTextView(R.id.comment_content, bean.getContent());
        holder.setTextView(R.id.comment_time, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

        // Visibility is set on both branches so a recycled row never keeps a grid from an earlier
        // comment.
        NoScrollGridView mPic_noScrollgridview = (NoScrollGridView) holder.retrieveView(R.id.pic_gridview);

        //评论图片
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            mPic_noScrollgridview.setVisibility(View.VISIBLE);
            // Tile width is derived from Variable.WIDTH minus 64dp; for example, with WIDTH 1080px
            // at density 3, that gives 1080 - 192 = 888px of space for the grid.
            setPicView(mPic_noScrollgridview, bean.getPics(), Variable.WIDTH - SizeUtils.dp2px(64F));
        } else {
            mPic_noScrollgridview.setVisibility(View.GONE);
        }

        LinearLayout mReply_layout = (LinearLayout) holder.retrieveView(R.id.reply_layout);
        //被回复评论
        if (bean.getReplyBean() != null) {
            final MessageReplyBean replybean = bean.getReplyBean();
            mReply_layout.setVisibility(View.VISIBLE);
            // Unlike the commenter's avatar, the replied-to avatar falls back to
            // user_msg_system_avatar.
            holder.setImageView(R.id.reply_comment_avatar, replybean.getAvatar(), SizeUtils.dp2px(30F), SizeUtils.dp2px(30F), R.drawable.user_msg_system_avatar);
            holder.setTextView(R.id.reply_username, replybean.getUser_name());
            holder.setTextView(R.id.reply_comment_content, replybean.getContent());
            NoScrollGridView reply_pic_gridview = (NoScrollGridView) holder.retrieveView(R.id.reply_pic_gridview);
            if (replybean.getPics() != null && replybean.getPics().size() > 0) {
                reply_pic_gridview.setVisibility(View.VISIBLE);
                // The nested grid subtracts 100dp instead of 64dp, so its tiles come out narrower
                // than the commenter's.
                setPicView(reply_pic_gridview, replybean.getPics(), Variable.WIDTH - SizeUtils.dp2px(100F));
            } else {
                reply_pic_gridview.setVisibility(View.GONE);
            }

        } else {
            mReply_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Callers only call this with a non-empty list. A new picture adapter is built on every bind,
     * so the tile sizes always match the current list.
     */
    private void setPicView(NoScrollGridView noScrollgridview, ArrayList<IndexPicBean> pics, int width) {
        UserMessageSystemCommentPicAdapter picAdapter = new UserMessageSystemCommentPicAdapter(mContext, sign, width);
        noScrollgridview.setAdapter(picAdapter);
        noScrollgridview.setFocusableInTouchMode(false);
        noScrollgridview.requestFocus();
        switch (pics.size()) {
            case 1:
                noScrollgridview.setNumColumns(1);
                break;
            case 2:
                noScrollgridview.setNumColumns(2);
                break;
            // Three or more pictures use three columns, so seven pictures fill three rows.
            default:
                noScrollgridview.setNumColumns(3);
                break;
        }
        // The data is appended after the columns are set. The picture adapter converts the width
        // into tile sizes inside appendData, using the same 1, 2 or 3+ split as this switch.
        picAdapter.appendData(pics);
    }
}
