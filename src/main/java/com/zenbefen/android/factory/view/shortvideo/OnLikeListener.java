/*
 * Callbacks a ShortVideoLikeButton makes on a tap. Each passes the button itself, so one listener
 * can serve many buttons.
 */
package com.zenbefen.android.factory.view.shortvideo;

/** A tap on a ShortVideoLikeButton: liked when it was not liked, unLiked when it was. */
public interface OnLikeListener {
    void liked(ShortVideoLikeButton likeButton);

    void unLiked(ShortVideoLikeButton likeButton);
}
