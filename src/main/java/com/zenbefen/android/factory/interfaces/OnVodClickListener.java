/*
 * ModMixMediaStyle3VodDetailVideoFragment implements it and plays the tapped episode.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VodBean;

/** A tap on a VOD item of a list. */
public interface OnVodClickListener {
    void onVodClick(VodBean vodBean);
}
