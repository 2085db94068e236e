/*
 * Live audio detail variant that replaces the inherited id with the "id" entry from mxuParamsMap
 * whenever arguments exist.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailAudioFragment;

public class ModMixMediaStyle3LiveDetail1AudioFragment extends ModMixMediaStyle3LiveDetailAudioFragment {

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() == null) {
            return;
        }
        id = mxuParamsMap.get("id");
    }

}
