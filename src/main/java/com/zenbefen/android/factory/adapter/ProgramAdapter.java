/*
 * Uses ProgramBaseAdapter unchanged. getMark is not overridden, so every row's mark view stays
 * hidden and only the time and name show.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live detail's programme list in its classic look: time and name.
 */
public class ProgramAdapter extends ProgramBaseAdapter {

    public ProgramAdapter(Context mContext, ArrayList<PlayBean> list, Map<String, String> module_data) {
        super(mContext, list, module_data);
    }
}
