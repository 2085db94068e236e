/*
 * Holds follow and subscribe states in static maps that live as long as the process. goSubscribe
 * reads the current state from the bundle and tells the callback. It then sends the add or cancel
 * request. Only on a valid answer does it update subscribeMap, post the refresh event and report
 * success.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow and subscribe states changed in this run, shared by the lists that show them:
 * careMap by anchor id, subscribeMap by site id (true = followed / subscribed).
 */
public class SubscribeActionUtil {
    /**
     * A key that is missing from either map means no change was seen in this run; it does not mean
     * false.
     */
    public static Map<String, Boolean> careMap = new HashMap<>();
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Subscribes to the site bundle "id" ("isSubsbried" false) or ends that (true), members only
     * (others go to sign in, bundle "sign", "className"). Success keeps the new state in subscribeMap
     * and posts refresh_subscribe_sign / action_refresh_subscribe_list with id and the new isSubsbried.
     */
    public static void goSubscribe(final Context context, Bundle bundle, final ISubscribeCallback callback) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Not signed in: the bundle's sign and className go to LoginUtil, and the callback is
            // never called.
            LoginUtil.getInstance(context).goLogin(bundle.getString("sign"), bundle.getString("className"), null);
            return;
        }
        final String id = bundle.getString("id");
        // A missing isSubsbried reads as false, so the call then subscribes.
        final boolean subscribed = bundle.getBoolean("isSubsbried");
        // The callback gets the target state first, so the UI can switch before the answer. For
        // example, subscribed false gives startSubscribe(true).
        callback.startSubscribe(!subscribed);
        // The current state picks the api: true sends subscribe/cancel and false sends
        // subscribe/add. The site_id and the token are then appended to that api's URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, subscribed ? "subscribe/cancel" : "subscribe/add")
                + "&site_id=" + id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(context).request(url, response -> {
            if (!ValidateHelper.isHogeValidData(context, response)) {
                // On failure the callback gets the unchanged state and the raw answer, and
                // subscribeMap keeps its old value.
                callback.subscribeError(subscribed, response);
                return;
            }
            // The map is written before the event is posted, so a list that refreshes on the event
            // reads the new state.
            subscribeMap.put(id, !subscribed);
            Bundle event = new Bundle();
            event.putString("id", id);
            event.putBoolean("isSubsbried", !subscribed);
            EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", event);
            // doType follows the old state: it is "cancel" when the item was subscribed and "add"
            // when it was not.
            callback.subscribeSuccess(!subscribed, subscribed ? "cancel" : "add");
        }, error -> callback.subscribeError(subscribed, error));
    }
}
