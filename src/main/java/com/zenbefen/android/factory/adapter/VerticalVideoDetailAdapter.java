/*
 * Binds vertical video items: title, publish date, source, like count and state, comment count and
 * a "more" link. Comment, share and like taps go to an IVerticalVideoActionListener registered
 * with setOnActionListener. The "more" link instead navigates straight to the item's detail
 * module. The like count merges the server's value with one stored locally through
 * CommomLocalPraiseUtil. The merged value is written back into the bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IVerticalVideoActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class VerticalVideoDetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Optional; every tap handler checks it for null, so taps before setOnActionListener are
     * ignored.
     */
    private IVerticalVideoActionListener actionListener;
    /**
     * These two fields only ever refer to the views of the most recently bound row, because each
     * bind overwrites them.
     */
    private TextView tvInfoBrief;
    private TextView tvMore;

    public void setOnActionListener(IVerticalVideoActionListener listener) {
        this.actionListener = listener;
    }

    public VerticalVideoDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_video_item_layout, parent, false);
        RVBaseViewHolder holder = getViewHolder(view);
        return holder;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final NewsDetailBean videoBean = (NewsDetailBean) items.get(position);
        // A null entry returns early and leaves the holder's views exactly as the previous bind
        // left them.
        if (videoBean == null) {
            return;
        }

        tvInfoBrief = (TextView) holder.retrieveView(R.id.video_info_brief);
        tvInfoBrief.setText(videoBean.getTitle());

        // publish_time may be a timestamp (ten digits or fewer: seconds) or a formatted date string;
        // formatTime renders both as MM-dd, as the comment popup does.
        String timeStr = DataConvertUtil.formatTime(videoBean.getPublish_time(), "MM-dd");
        holder.setTextView(R.id.video_info_time, timeStr);

        TextView video_info_user_name = (TextView) holder.retrieveView(R.id.video_info_user_name);
        // A non-empty source is shown as "@source"; an empty one hides the view.
        if (!TextUtils.isEmpty(videoBean.getSource())) {
            Util.setTextView(video_info_user_name, "@" + videoBean.getSource());
            Util.setVisibility(video_info_user_name, View.VISIBLE);
        } else {
            Util.setVisibility(video_info_user_name, View.GONE);
        }

        setLikeStatus(videoBean, holder);

        String commentNumber = videoBean.getComm_num();
        // When toInt gives zero or less, a label string replaces the number. For example, "0"
        // shows the vertical_video_comment_count_tag text, while "7" shows "7".
        if (ConvertUtils.toInt(commentNumber) <= 0) {
            holder.setTextView(R.id.video_comment_num, mContext.getString(R.string.vertical_video_comment_count_tag));
        } else {
            holder.setTextView(R.id.video_comment_num, commentNumber);
        }

        holder.retrieveView(R.id.video_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (actionListener != null) {
                    actionListener.onComment(videoBean);
                }
            }
        });

        holder.retrieveView(R.id.video_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (actionListener != null) {
                    actionListener.onShare(videoBean);
                }
            }
        });

        holder.retrieveView(R.id.video_praise_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (actionListener != null) {
                    actionListener.onLike(videoBean);
                }
            }
        });
        tvMore = (TextView) holder.retrieveView(R.id.tv_video_more);
        // "More" is hidden only when both content and brief are empty.
        tvMore.setVisibility(TextUtils.isEmpty(videoBean.getContent()) && TextUtils.isEmpty(videoBean.getBrief()) ? View.GONE : View.VISIBLE);
        tvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // These parameters are joined with the item's module_id by Go2Util.join to build
                // the navigation target; platformType is fixed to "plus".
                Map<String, String> map = new HashMap<>();
                map.put("title", videoBean.getTitle());
                map.put("site_id", videoBean.getSite_id());
                map.put("content_fromid", videoBean.getContent_fromid());
                map.put("id", videoBean.getId());
                map.put("column_id", videoBean.getColumn_id());
                map.put("column_name", videoBean.getColumn_name());
                map.put("platformType", "plus");
                Bundle bundle = new Bundle();
                bundle.putString("content_id", videoBean.getContent_id());//详情接口数据标识
                bundle.putString("bundle_id", videoBean.getBundle_id());//详情接口数据标识
                Go2Util.goTo(mContext, Go2Util.join(videoBean.getModule_id(), "", map), "", "", bundle);
            }
        });
    }

    /**
     * Starts the shown count at "0". When a locally stored count exists, it takes the larger of
     * that count and the server's; otherwise it uses the server value. For example, server "12"
     * and local "15" show 15, while server "20" and local "15" show 20. If a lookup throws, any
     * value not yet assigned stays "0". The liked icon depends only on the local record.
     */
    private void setLikeStatus(final NewsDetailBean bean, RVBaseViewHolder holder) {
        String shownPraiseNum = "0";
        if (bean == null) {
            return;
        }
        boolean isLiked = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        try {
            String praiseCount = bean.getPraiseCount();
            String dbPraiseNum = null;
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (dbPraiseBean != null && !TextUtils.isEmpty(dbPraiseBean.getPraiseNum())) {
                dbPraiseNum = dbPraiseBean.getPraiseNum();
            }
            if (!TextUtils.isEmpty(dbPraiseNum)) {
                praiseCount = ConvertUtils.toString(Math.max(ConvertUtils.toInt(dbPraiseNum), ConvertUtils.toInt(praiseCount)));
            }
            if (!TextUtils.isEmpty(praiseCount)) {
                shownPraiseNum = String.valueOf(praiseCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The displayed count is stored back on the bean, so later handlers such as onLike see the
        // same number the row shows.
        bean.setPraiseCount(shownPraiseNum);
        if (ConvertUtils.toInt(shownPraiseNum) <= 0) {
            holder.setTextView(R.id.video_like_num, mContext.getString(R.string.vertical_video_like_count_tag));
        } else {
            holder.setTextView(R.id.video_like_num, shownPraiseNum);
        }
        // The icon reflects the local liked state read before the count lookup.
        holder.setImageResource(R.id.video_like_btn, isLiked ? R.drawable.vertical_video_like_on : R.drawable.vertical_video_like_nor);
    }

}
