/*
 * Builds a focusable PopupWindow from the vertical_video_comment_pop layout, as wide as the parent
 * and three fifths of Variable.HEIGHT tall. It holds a title, a comment list backed by
 * Vod2CommentAdapter, and an empty view. The caller shows it with showAtLocation and refills it
 * with showData. A tap on the input bar is passed to the OnActionListener.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.Vod2CommentAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/** The comments of the playing video over the lower part of the screen, with a bar to write one. */
public class VerticalVideoCommentPop {
    private final Activity mActivity;
    private final PopupWindow popupWindow;
    private final Vod2CommentAdapter adapter;
    private final TextView tvTitle;
    private final TextView tvEmpty;
    private OnActionListener listener;

    public interface OnActionListener {
        void onCommentClick();
    }

    public VerticalVideoCommentPop(Activity activity) {
        mActivity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.vertical_video_comment_pop, null);
        // Example: with Variable.HEIGHT 1920 the popup is 1152 px tall. The last argument makes it
        // focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Variable.HEIGHT * 3 / 5, true);
        tvTitle = view.findViewById(R.id.vertical_comment_title);
        tvEmpty = view.findViewById(R.id.vertical_comment_empty);
        ListView listView = view.findViewById(R.id.vertical_comment_list);
        adapter = new Vod2CommentAdapter(activity);
        listView.setAdapter(adapter);
        // tvEmpty shows in place of the list while the adapter has no items.
        listView.setEmptyView(tvEmpty);
        // The listener is read at click time, so setOnCommentClick may be called after
        // construction; with no listener the tap does nothing.
        view.findViewById(R.id.vertical_comment_input).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCommentClick();
            }
        });
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnCommentClick(OnActionListener listener) {
        this.listener = listener;
    }

    /** Shows the comments of the video, with its comment count (or the number shown, if more) in the title. */
    public void showData(NewsDetailBean bean, ArrayList<CommentBean> list) {
        // Example: 3 loaded comments with comm_num 40 give 40, while 5 loaded with comm_num 2 give
        // 5, so the title never shows fewer than the list holds. A null bean or list counts as 0.
        int count = Math.max(list == null ? 0 : list.size(), bean == null ? 0 : ConvertUtils.toInt(bean.getComm_num()));
        tvTitle.setText(mActivity.getString(R.string.vertical_video_comment_title, count));
        // Clearing first makes each call replace the list rather than add to it; a null list
        // leaves it empty.
        adapter.clearData();
        if (list != null) {
            adapter.appendData(list);
        }
    }
}
