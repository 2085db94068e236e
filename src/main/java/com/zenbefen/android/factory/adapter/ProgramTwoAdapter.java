/*
 * Gives every row a mark. Coming rows get the coming mark. Other rows get the live mark when
 * zhi_play is exactly "1", and any other value, null included, gives the playback mark.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live detail's programme list in its newer look: each row marked live, playback or coming.
 */
public class ProgramTwoAdapter extends ProgramBaseAdapter {

    public ProgramTwoAdapter(Context mContext, ArrayList<PlayBean> list, Map<String, String> module_data) {
        super(mContext, list, module_data);
    }

    @Override
    protected String getMark(PlayBean bean, boolean coming) {
        return coming ? "预告" : "1".equals(bean.getZhi_play()) ? "直播中" : "回看";
    }
}
