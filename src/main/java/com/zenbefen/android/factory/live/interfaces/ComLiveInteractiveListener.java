package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;

/**
 * LiveInteractiveListener under the name the live interactive screens use.
 */
public interface ComLiveInteractiveListener extends LiveInteractiveListener {
}
