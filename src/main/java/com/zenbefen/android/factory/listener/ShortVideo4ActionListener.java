/*
 * Implemented by the host of a short-video pager, which acts on the comment request for the given
 * video and is told when sharing was started.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;

/** Taps on a short-video page: comment on the video, or share (the adapter opens the share page itself). */
public interface ShortVideo4ActionListener {
    void onComment(ShortVideo4Bean bean);

    void onShare();
}
