/*
 * Sends gold mall form posts through the shared DataRequestUtil instance and folds its two HGLNet
 * callbacks into one GoldMallListener, so callers get either the response text or a bare failure
 * signal.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * Requests of the gold mall screens.
 */
public class ModGoldMallDataUtil {

    /** The end of a gold mall request: the answer, or error when none came. */
    public interface GoldMallListener {
        void success(String result);

        void error();
    }

    /** Posts map (as a form) to url. */
    public static void postDataNet(Context context, String url, Map<String, Object> map, final GoldMallListener listener) {
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                listener.success(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error text from the network layer is dropped; listeners only learn that the
                // request failed.
                listener.error();
            }
        }, map);
    }
}
