/*
 * Adds nothing to ProgramBaseAdapter: the list and the module settings go straight to its
 * constructor. getMark is not overridden, so rows carry no state mark.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The MixMedia live detail's programme list: time and title, the chosen row highlighted.
 */
public class ModMixMediaStyle3LiveProgramAdapter extends ProgramBaseAdapter {

    public ModMixMediaStyle3LiveProgramAdapter(Context mContext, ArrayList<PlayBean> list, Map<String, String> module_data) {
        super(mContext, list, module_data);
    }
}
