/*
 * The same page as ModMixMediaStyle3LiveVodFragment; only the order of its sections is switched.
 */
package com.zenbefen.android.factory.fragment;

/**
 * Style 3 module page with the on-demand columns before the live channels
 * (attrs/changeVodPosition "1").
 */
public class ModMixMediaStyle3VodLiveFragment extends ModMixMediaStyle3LiveVodFragment {
    /**
     * Overrides the parent's order switch.
     */
    @Override
    protected boolean isVodFirst() {
        return true;
    }
}
