/*
 * Exchanges a WeiXin OAuth authorization code for an access token, then fetches the user's profile
 * and hands it to a web page through a CallBackFunction. getCode sends the token request on a
 * background thread. On success it calls getWXUserInfo, which sends the profile request on a
 * second thread. Callbacks run on the UI thread, so the context must be an Activity. An empty
 * response or an exception ends in loginFailed, while a response containing errcode only shows a
 * toast.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

public class X5WebViewGetWeiXinInfoUtil {
    private Context mContext;
    /**
     * Time in milliseconds of the previous getCode call. The value -1 means there has been none
     * yet, so the first call is never treated as a repeat.
     */
    private long lastLoginCall = -1;

    public X5WebViewGetWeiXinInfoUtil(Context context) {
        this.mContext = context;
    }

    public void getCode(final String code, final CallBackFunction callback) {

        // A call arriving within 500 ms of the previous one returns here without starting a
        // request or invoking the callback.
        if (isLoginCall()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {

                String loadUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ThirdPlatVariable.WEIXIN_APP_ID
                        + "&secret=" + ThirdPlatVariable.WEIXIN_SECRET
                        + "&code=" + code
                        + "&grant_type=authorization_code";

                try {
                    final String loadStr = Util.loadUrl(loadUrl);
                    if (!TextUtils.isEmpty(loadStr)) {
                        JSONObject json = new JSONObject(loadStr);
                        // The error check searches the raw response text for errcode instead of
                        // reading the parsed JSON. On this path only a toast is shown and the
                        // callback is not invoked.
                        if (loadStr.contains("errcode")) {
                            CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "errmsg") + "!", 101);
                        } else {
                            String access_token = JsonUtil.parseJsonBykey(json, "access_token");
                            String openid = JsonUtil.parseJsonBykey(json, "openid");
                            String expires_in = JsonUtil.parseJsonBykey(json, "expires_in");
                            String refresh_token = JsonUtil.parseJsonBykey(json, "refresh_token");
                            String unionid = JsonUtil.parseJsonBykey(json, "unionid");
                            // Only access_token and openid go into the profile request URL.
                            getWXUserInfo(access_token, openid, expires_in, refresh_token, unionid, callback);
                        }
                    } else {
                        loginFailed(callback);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loginFailed(callback);
                }
            }
        }).start();
    }


    private void getWXUserInfo(final String accessToken, final String openId,
                               final String expires_in, final String refresh_token, final String unionid,
                               final CallBackFunction callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + accessToken + "&openid="
                        + openId;
                try {
                    final String loadStr = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(loadStr)) {
                        final JSONObject json = new JSONObject(loadStr);
                        if (loadStr.contains("errcode")) {
                            CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "errmsg") + "!", 101);
                        } else {
                            if (callback != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Nests the parsed profile object under the key
                                        // weixinInfo, giving text of the form
                                        // {"weixinInfo":{...}}. The inner text comes from the
                                        // JSONObject's own string form.
                                        String result = "{\"weixinInfo\":" + json + "}";
                                        callback.onCallBack("" + result);
                                    }
                                });
                            }

                        }
                    } else {
                        loginFailed(callback);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loginFailed(callback);
                }
            }
        }).start();

    }

    /** Answers the page with an empty result when no user info comes, so that it stops waiting. */
    private void loginFailed(final CallBackFunction callback) {
        if (callback != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty string is the failure signal the page receives, in contrast to the
                    // weixinInfo wrapper on success.
                    callback.onCallBack("");
                }
            });
        }
    }


    private boolean isLoginCall() {
        long nowTime = System.currentTimeMillis();
        // For example, calls at 1000 ms and 1300 ms differ by 300, so the second is flagged. The
        // timestamp is updated either way, so a steady stream of calls less than 500 ms apart
        // keeps being rejected.
        boolean flag = (nowTime - lastLoginCall) < 500;
        lastLoginCall = nowTime;
        return flag;
    }
}
