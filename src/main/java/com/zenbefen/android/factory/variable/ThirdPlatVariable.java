/*
 * Holds third-party SDK settings as process-wide static strings filled from one JSON config.
 * initVariable parses the map's "thirdparty" text and hands each named section, read by
 * getObjByKey, to its own init method, which copies selected keys into the matching fields. A
 * missing or empty section leaves its fields at their previous values, and fields without an
 * initializer stay null until set. Readers such as isYouZanValid only see configured values after
 * initVariable has run.
 */
package com.zenbefen.android.factory.variable;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatVariable {

    /**
     * 第三方统计配置信息
     */
    public static String THIRD_PARTY_CONFIG;

    /**
     * 个推
     */
    public static String GETUI_THIRD_ID = "";
    /**
     * 新浪key
     */
    public static String SINA_SUNSUMER_KEY = "";
    /**
     * 新浪secret
     */
    public static String SINA_APP_SECRET = "";
    /**
     * 新浪回调地址
     */
    public static String SINA_REDIRECT_URL = "";
    /**
     * 微信appid
     */
    public static String WEIXIN_APP_ID = "";
    /**
     * 微信secret
     */
    public static String WEIXIN_SECRET = "";
    /**
     * 微信H5微信支付
     */
    public static String WEIXIN_H5PAY_REFERER;
    /**
     * qq appid
     */
    public static String TENCENT_ZONE_APP_ID = "";
    /**
     * qq appkey
     */
    public static String TENCENT_ZONE_APP_KEY = "";

    /**
     * 革燕接口appId
     */
    public static String GEYAN_APPID;
    /**
     * 革燕接口apikey
     */
    public static String GEYAN_APPKEY;
    /**
     * 革燕接口masterSecret
     */
    public static String GEYAN_MASTER_SECRET;
    public static String GEYAN_GYUID;

    /**
     * TRS分析appKey
     */
    public static String TRS_APPKEY;

    /**
     * TRS分析APPID
     */
    public static String TRS_APPID;

    /**
     * 广电云URL
     */
    public static String GDY_PAGE_URL;
    /**
     * 广电云获取token的API
     */
    public static String GDY_GET_ACCESSTOKEN_URL;
    /**
     * 广电云用户登陆API
     */
    public static String GDY_USER_LOGIN_URL;

    /**
     * 有赞
     */
    public static String YOUZAN_APPID = "";
    public static String YOUZAN_APPSECRET = "";
    public static String YOUZAN_KDT_ID = "";
    public static String YOUZAN_USER_AGENT = "";

    /**
     * UniApp
     */
    public static String UNIAPP_CLIENT_ID = "";
    public static String UNIAPP_CLIENT_SECRET = "";
    public static String UNIAPP_NECESSARY_APP = "";

    /**
     * Expects the config map whose "thirdparty" entry is a JSON object of sections; a null map or
     * an empty entry returns early and keeps all other fields as they were, though an empty entry
     * still overwrites THIRD_PARTY_CONFIG.
     */
    public static void initVariable(Map<String,String> map){

        if(null == map)
            return;

        THIRD_PARTY_CONFIG = map.get("thirdparty");

        if(TextUtils.isEmpty(THIRD_PARTY_CONFIG))
            return;

        try {
            JSONObject object = new JSONObject(THIRD_PARTY_CONFIG);
            // Sections are applied in this order, so a JSONException in one (for instance a
            // "CompGeYan" value that isn't valid JSON) keeps the sections already applied and
            // skips every later one.
            initShareVariable(getObjByKey(object, "CompShare"));
            initGeYanVariable(getObjByKey(object, "CompGeYan"));
            initTRSVariable(getObjByKey(object, "CompTRSAnalytics"));
            initGDYVariable(getObjByKey(object, "CompGuangDianYun"));
            initYouZanVariable(getObjByKey(object, "CompYouZan"));
            initGetuiVariable(getObjByKey(object, "CompGetuiZJStatistics"));
            initUniAppVariable(getObjByKey(object, "UniMPConfig"));//初始化UniApp H5+平台数据
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString yields "" for a missing key and the text of a nested object otherwise, so a
     * section may be given either as an object or as a JSON string; a value that Util.isEmpty
     * reports as empty returns null, which each init method treats as absent.
     */
    private static JSONObject getObjByKey(JSONObject dataObj, String key) throws JSONException {
        String value = dataObj.optString(key).trim();

        if (!Util.isEmpty(value)) {
            return new JSONObject(value);
        }
        return null;
    }

    /**
     * 初始化分享模块的信息
     */
    private static void initShareVariable(JSONObject dataObj){

        if(null == dataObj)
            return;

        // Fields are assigned unconditionally from JsonUtil.parseJsonBykey, so a section that is
        // present but lacks a key still replaces that field with the call's result.
        SINA_SUNSUMER_KEY = JsonUtil.parseJsonBykey(dataObj, "sina_key");
        SINA_APP_SECRET = JsonUtil.parseJsonBykey(dataObj, "sina_secret");
        SINA_REDIRECT_URL = JsonUtil.parseJsonBykey(dataObj, "sina_redirecturi");

        WEIXIN_APP_ID = JsonUtil.parseJsonBykey(dataObj, "weixin_key");
        WEIXIN_SECRET = JsonUtil.parseJsonBykey(dataObj, "weixin_secret");
        //微信H5微信支付
        WEIXIN_H5PAY_REFERER = JsonUtil.parseJsonBykey(dataObj, "android_wxpay_referer");

        TENCENT_ZONE_APP_ID = JsonUtil.parseJsonBykey(dataObj, "qq_android_key");
        TENCENT_ZONE_APP_KEY = JsonUtil.parseJsonBykey(dataObj, "qq_android_secret");

    }

    /**
     * 初始化革燕的信息
     */
    private static void initGeYanVariable(JSONObject dataObj){

        if(null == dataObj)
            return;

        GEYAN_APPID = JsonUtil.parseJsonBykey(dataObj, "geYan_appId");
        GEYAN_APPKEY = JsonUtil.parseJsonBykey(dataObj, "geYan_appKey");
        GEYAN_MASTER_SECRET = JsonUtil.parseJsonBykey(dataObj, "geYan_masterSecret");
    }

    /**
     * 初始化TRS的信息
     */
    private static void initTRSVariable(JSONObject dataObj){

        if(null == dataObj)
            return;

        TRS_APPKEY = JsonUtil.parseJsonBykey(dataObj, "android_appkey");
        TRS_APPID = JsonUtil.parseJsonBykey(dataObj, "android_MPID");

    }

    /**
     * 初始化广电云的信息
     */
    private static void initGDYVariable(JSONObject dataObj){

        if(null == dataObj)
            return;

        GDY_PAGE_URL = JsonUtil.parseJsonBykey(dataObj,"page_url");
        GDY_GET_ACCESSTOKEN_URL = JsonUtil.parseJsonBykey(dataObj,"get_access_token_api");
        GDY_USER_LOGIN_URL = JsonUtil.parseJsonBykey(dataObj,"user_login_api");
    }

    /**
     * 初始化有赞的信息
     */
    private static void initYouZanVariable(JSONObject dataObj) {
        if (null == dataObj)
            return;

        YOUZAN_KDT_ID = JsonUtil.parseJsonBykey(dataObj,"youzan_kdt_id");
        YOUZAN_USER_AGENT = JsonUtil.parseJsonBykey(dataObj,"youzan_ua");
        YOUZAN_APPID = JsonUtil.parseJsonBykey(dataObj,"youzan_appid");
        YOUZAN_APPSECRET = JsonUtil.parseJsonBykey(dataObj,"youzan_appsecret");

        // A placeholder "111111" in either the app id or the secret clears both, e.g. appid
        // "111111" with a real secret leaves both empty and isYouZanValid false.
        if(TextUtils.equals("111111",YOUZAN_APPID) || TextUtils.equals("111111",YOUZAN_APPSECRET)){
            YOUZAN_APPID = "";
            YOUZAN_APPSECRET = "";
        }
    }

    /**
     * 有赞Master是否有可用性
     */
    public static boolean isYouZanValid(){
        // True only when both the app id and the secret are non-empty by Util.isEmpty; the shop id
        // and user agent are not checked.
        if(Util.isEmpty(YOUZAN_APPID) || Util.isEmpty(YOUZAN_APPSECRET))
            return false;
        else
            return true;
    }

    /**
     * 初始化个推的信息
     */
    private static void initGetuiVariable(JSONObject dataObj) {
        if (null == dataObj)
            return;

        // GETUI_THIRD_ID starts as "" and is replaced only when the CompGetuiZJStatistics section
        // is present.
        GETUI_THIRD_ID = JsonUtil.parseJsonBykey(dataObj,"firstUploadThirdId");
    }

    /**
     * 初始化UniApp客户端ID、密钥等信息
     */
    private static void initUniAppVariable(JSONObject dataObj) {
        if (null == dataObj)
            return;

        // These come from the "UniMPConfig" section, whose key lacks the Comp prefix the other
        // sections use.
        UNIAPP_CLIENT_ID = JsonUtil.parseJsonBykey(dataObj, "client_id");
        UNIAPP_CLIENT_SECRET = JsonUtil.parseJsonBykey(dataObj, "client_secret");
        UNIAPP_NECESSARY_APP = JsonUtil.parseJsonBykey(dataObj, "necessary_app");
    }
}
