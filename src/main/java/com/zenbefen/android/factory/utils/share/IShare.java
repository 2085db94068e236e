/*
 * Base type of a share page item: it holds the activity it acts on and gives subclasses string
 * lookup and a way to close the page. Subclasses name the item, pick its icon from a map, send a
 * bundle of share data and may sign in.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * An item of the share page (CompShareBaseActivity): a platform or a function that sends the
 * page's share data.
 */
public abstract class IShare {
    protected Activity mActivity;

    public IShare(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /** The platform's sign (SharePlatform); function items have none. */
    public String getPlatSign() {
        // A null sign marks the item as a function rather than a platform; PlatShare overrides
        // this with its own sign.
        return null;
    }

    public abstract String getName();

    /** The icon of the item in the page's icon map. */
    public abstract int getIcon(Map<String, Integer> map);

    public abstract void send(Bundle b);

    public abstract void auth(AuthListener authListener, boolean isgetUserInfo);

    protected String getString(int resId) {
        return mActivity.getString(resId);
    }

    /** Closes the share page after an action and tells the screen that opened it. */
    protected void finishActivity() {
        // The event is posted before the activity finishes. Listeners must match the key
        // "share_action_page_finished" under "sign" to hear it.
        EventUtil.getInstance().post("sign", "share_action_page_finished", null);
        mActivity.finish();
    }

    /** The answer of a platform sign-in. */
    public interface AuthListener {
    }
}
