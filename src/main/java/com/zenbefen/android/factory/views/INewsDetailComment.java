/*
 * Receives a detail screen's comment list and its total comment count as separate callbacks.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/** The comments of a detail screen, from NewsDetailPresenter. */
public interface INewsDetailComment {
    void showCommentList(ArrayList<CommentBean> paramArrayList);

    void setCommentCount(int count);
}
