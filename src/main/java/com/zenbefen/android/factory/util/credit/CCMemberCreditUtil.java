/*
 * Both entry points end in creditOprationWithParam. It appends the operation, the member token
 * and, when given, the content id to the configured credit URL. It sends the result through
 * DataRequestUtil on the application context; the listener gets the answer and no error listener
 * is passed.
 */
package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

/**
 * Member credits: tells the server that the signed-in member did an operation that earns credit
 * ("share", "live", "watch_news", "praise" ...). Nothing is sent without a sign-in or without the
 * configured "credit" api.
 */
public class CCMemberCreditUtil {

    public static void creditOpration(String operation, HGLNet.SuccessResponseListener listener) {
        creditOprationWithParam(operation, null, listener);
    }

    /** As creditOpration, for the content with this id. */
    public static void creditOprationWithParam(String operation, String id, HGLNet.SuccessResponseListener listener) {
        String url = ConfigureUtils.getUrl(null, "credit");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        // Worked example: operation "share" with token t gives the credit URL plus
        // "&operation=share&access_token=t", and an id 5 adds "&id=5".
        url += "&operation=" + operation + "&access_token=" + Variable.SETTING_USER_TOKEN;
        if (!TextUtils.isEmpty(id)) {
            url += "&id=" + id;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, listener, null);
    }
}
