/*
 * Callbacks a detail screen's bottom bar invokes, one per tapped action; the implementer supplies
 * all behaviour.
 */
package com.zenbefen.android.factory.util;

/** The actions of a detail screen's bottom bar. */
public interface MixBottomLayoutListener {
    void onCommentAction();

    void goCommentList();

    void onLikeQuickCommentAction();

    void onFaverAction();

    void onShareAction();
}
