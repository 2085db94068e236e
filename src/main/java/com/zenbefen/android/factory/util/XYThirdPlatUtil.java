/*
 * Starts third-party logins through the QQ, Sina Weibo and WeChat SDKs and reports each access
 * token obtained to one IThirdPlat listener. A single static instance is kept; getInstance
 * rebuilds it when the given activity is no longer running. The QQ helper is built at creation,
 * while the WeChat and Weibo APIs are made on first use. QQ and Weibo results need
 * onActivityResultAction forwarded from the host activity. loginByWx only sends the request, and
 * nothing here receives the WeChat reply.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.lib.HGQQLogin;
import com.zenbefen.android.util.CustomToast;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYThirdPlatUtil {
    /**
     * Replaced on every getInstance call, so only the latest caller hears results.
     */
    private IThirdPlat listener;
    /**
     * 微信
     */
    protected IWXAPI mWApi;
    /**
     * QQ空间
     */
    private HGQQLogin hgqqLogin;
    protected IWBAPI mWBAPI;
    private static XYThirdPlatUtil platUtil;
    /**
     * Timestamp for the 500 ms repeat check in the QQ callback; -1 lets the first callback
     * through.
     */
    private long lastLoginCall = -1;

    private XYThirdPlatUtil(IThirdPlat listener) {
        this.listener = listener;
    }

    public static XYThirdPlatUtil getInstance(Activity context, IThirdPlat listener) {
        // When Util.isActivityRun reports false, the old instance is discarded, so a new one is
        // built and its QQ helper is created with this context.
        if (!Util.isActivityRun(context)) {
            platUtil = null;
        }

        if (platUtil == null) {
            platUtil = new XYThirdPlatUtil(listener);
            platUtil.initPlat(context);
        }
        platUtil.listener = listener;

        return platUtil;
    }

    public void setIThirdPlat(IThirdPlat listener) {
        this.listener = listener;
    }

    protected void initPlat(Context mContext) {
        getQQInstance(mContext);
    }


    public void loginBySina(Context mContext) {
        // The Weibo API is created and registered once; later calls reuse it and only start a new
        // authorization.
        if (mWBAPI == null) {
            AuthInfo authInfo = new AuthInfo(mContext, ThirdPlatVariable.SINA_SUNSUMER_KEY,
                    ThirdPlatVariable.SINA_REDIRECT_URL, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");
            mWBAPI = WBAPIFactory.createWBAPI(mContext);
            mWBAPI.registerApp(mContext, authInfo);
        }
        // The context must be an Activity, and the result arrives in AuthDialogListener.
        mWBAPI.authorize((Activity) mContext, new AuthDialogListener());
    }


    /**
     * 获取QQ实例
     */
    public HGQQLogin getQQInstance(Context mContext) {
        if (hgqqLogin == null) {
            hgqqLogin = new HGQQLogin(mContext);
            hgqqLogin.init(ThirdPlatVariable.TENCENT_ZONE_APP_ID);
        }
        return hgqqLogin;
    }

    /**
     * 启动QQ登录
     */
    public void loginByQQ(Activity mContext) {

        getQQInstance(mContext).goLogin(new HGQQLogin.QQLoginListener() {

            @Override
            public void loginCallBack(Bundle values) {
                // Login callbacks that repeat within 500 ms are ignored, so the listener gets one
                // token per burst.
                if (isLoginCall()) {
                    return;
                }

                String ak = values.getString("access_token");
                if (listener != null) {
                    // QQ reports only the access token, with no extra map.
                    listener.onGetThirdPlatToken("qq", ak, null);
                }
            }

            @Override
            public void loginError(String message) {
                showToast(Util.getString(R.string.auth_failed), 101);
            }
        }).login(mContext);
    }

    // 微信操作
    private IWXAPI getmWApi(Context mContext) {
        if (mWApi == null) {
            // Built on the application context rather than the caller, and registered with the app
            // id before any request is sent.
            mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), ThirdPlatVariable.WEIXIN_APP_ID, false);
            mWApi.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
        }
        return mWApi;
    }

    public void loginByWx(Context mContext) {
        // Without WeChat installed, the user gets a toast and no request is sent.
        if (isWeChatAppInstalled(mContext)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            getmWApi(mContext).sendReq(req);
        } else {
            CustomToast.showToast(mContext, "您尚未安装微信或者安装的微信版本不支持", 0);
        }
    }

    /**
     * 判断微信客户端是否存在
     */
    public boolean isWeChatAppInstalled(Context mContext) {
        boolean isInstalled = false;
        // there are two ways to detect, the first is from wxapi, the second is
        // system packages
        isInstalled = getmWApi(mContext).isWXAppInstalled();
        if (isInstalled) {
            return isInstalled;
        }
        // do some backup plan: check system installed packages
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    /**
     * 解除绑定腾讯微博
     */
    public void unBindTencent(Context mContext) {
        com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
    }

    /**
     * 解除绑定新浪微博
     */
    public void unBindSina(Context mContext) {
        AccessTokenKeeper.clear(mContext);
    }

    /**
     * 解除绑定QQ空间
     */
    public void unBindQQ(Context mContext) {
        HGQQLogin.logout(mContext, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
    }

    //调用toast
    public void showToast(String string, int color) {
        // Always shows through the application context and passes the color through, so no
        // activity is needed.
        CustomToast.showToast(BaseApplication.getInstance(), string, 0, color);
    }

    public interface IThirdPlat {
        void onGetThirdPlatToken(String name, String ak, Map<String, String> extar);
    }

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link XYThirdPlatUtil#onActivityResultAction} 中调用
     * {@link IWBAPI#authorizeCallback} 后，该回调才会被执行。
     */
    class AuthDialogListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken values) {
            // As an inner class, it reads the outer listener when the callback fires, so the most
            // recently set listener gets the token.
            String access_token = values.getAccessToken();
            if (listener != null) {
                Map<String, String> extra = new HashMap<String, String>();
                // Weibo adds the user's uid under the key "uid", and the listener receives the
                // name "sina".
                extra.put("uid", values.getUid());
                listener.onGetThirdPlatToken("sina", access_token, extra);
            }

        }

        @Override
        public void onError(UiError e) {
            showToast(Util.getString(R.string.auth_failed), 101);
        }

        @Override
        public void onCancel() {
            showToast(Util.getString(R.string.cancle_auth), 0);
        }
    }

    private boolean isLoginCall() {
        long nowTime = System.currentTimeMillis();
        boolean flag = (nowTime - lastLoginCall) < 500;
        lastLoginCall = nowTime;
        return flag;
    }

    public void onActivityResultAction(Context mContext, int requestCode, int resultCode, Intent data) {
        if (mWBAPI != null) {
            // Every activity result goes to both SDKs. Weibo gets it only once loginBySina has
            // created the API, while getQQInstance may create the QQ helper here.
            mWBAPI.authorizeCallback((Activity) mContext, requestCode, resultCode, data);
        }
        getQQInstance(mContext).onActivityResultAction(requestCode, resultCode, data);
    }

    public void destroy() {
        if (mWApi != null) {
            // Setting mWApi to null lets getmWApi create and register a new API on the next WeChat
            // call.
            mWApi.unregisterApp();
            mWApi = null;
        }
        // Clears the static reference so that the next getInstance builds a fresh instance.
        if (platUtil != null) {
            platUtil = null;
        }
    }

}
