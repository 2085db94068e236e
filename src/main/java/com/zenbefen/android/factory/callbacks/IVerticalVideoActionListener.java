/*
 * Three callbacks, each receiving the NewsDetailBean of the page that was tapped, so one listener
 * can serve every page.
 */
package com.zenbefen.android.factory.callbacks;

import com.zenbefen.android.factory.bean.NewsDetailBean;

/** Taps on a page of the vertical video player. */
public interface IVerticalVideoActionListener {
    void onLike(NewsDetailBean bean);

    void onComment(NewsDetailBean bean);

    void onShare(NewsDetailBean bean);
}
