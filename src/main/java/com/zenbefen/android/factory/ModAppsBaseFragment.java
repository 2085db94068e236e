package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * Base of the services (apps) module fragments.
 */
public class ModAppsBaseFragment extends BaseSimpleFragment {
}
