/*
 * Decides whether a server answer is usable. isHogeValidData rejects empty text, "null" and error
 * objects carrying ErrorCode or ErrorText, and toasts the ErrorText when asked; isValidData also
 * rejects empty JSON. showFailureError toasts a connection message chosen by the current
 * connectivity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/** Checks of server answers. */
public class ValidateHelper {

    /** isHogeValidData, and not an empty answer ("[]", "{}", "\"\""). */
    public static boolean isValidData(Context context, String data) {
        return isValidData(context, data, true);
    }

    public static boolean isValidData(Context context, String data, boolean showError) {
        // Runs only when the first check passed, so data is non-null. "[ ]", "{}" and a bare pair
        // of double quotes fail, while "[1]" passes.
        return isHogeValidData(context, data, showError) && !data.trim().matches("\\[\\s*]|\\{\\s*}|\"\"");
    }

    /** Not empty, not "null", and no error object (ErrorCode/ErrorText), whose ErrorText is shown when showError. */
    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, true);
    }

    public static boolean isHogeValidData(Context context, String data, boolean showError) {
        if (TextUtils.isEmpty(data) || "null".equalsIgnoreCase(data.trim())) {
            return false;
        }
        // A cheap substring test avoids parsing every object answer; only those mentioning an
        // error key are parsed.
        if (data.trim().startsWith("{") && (data.contains("ErrorCode") || data.contains("ErrorText"))) {
            try {
                JSONObject json = new JSONObject(data);
                // Either key alone marks an error, whatever its value.
                if (json.has("ErrorCode") || json.has("ErrorText")) {
                    String text = JsonUtil.parseJsonBykey(json, "ErrorText");
                    if (showError && context != null && !TextUtils.isEmpty(text)) {
                        CustomToast.showToast(context, text, 101);
                    }
                    return false;
                }
            } catch (JSONException e) {
                // Text that starts with "{" but does not parse is accepted as valid.
                return true;
            }
        }
        return true;
    }

    /** Tells of a failed request: no network, or a connection error. */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With a connection present error_connection is shown, otherwise no_connection; a null or
        // finishing activity shows nothing.
        CustomToast.showToast(activity, activity.getString(Util.isConnected() ? R.string.error_connection : R.string.no_connection), 101);
    }
}
