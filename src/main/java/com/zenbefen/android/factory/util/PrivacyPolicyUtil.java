/*
 * Shows a consent dialog for the user agreement and privacy policy once for each app version.
 * showPrivacyPolicy checks whether the agreed version stored in shared preferences differs from
 * the current one. If it does, it reads the config from an asset JSON, builds the agreement URL
 * and fetches the HTML. On success it builds a non-cancelable dialog with a WebView, an optional
 * countdown and agree and decline buttons. Agreeing stores the version name and calls the
 * listener's next; declining ends the process. The code shares static state: link URLs filled by
 * getUserAgreementUrl, the version name cached by the version check and written on agreement, and
 * the dialog, view and countdown executor.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.compbase.BuildConfig;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class PrivacyPolicyUtil {

    /**
     * Filled by getUserAgreementUrl; opened when a link in the agreement page contains
     * "privacyProvision".
     */
    private static String privacyUrl;
    /**
     * Filled by getUserAgreementUrl; opened when a link in the agreement page contains
     * "loginRules".
     */
    private static String aboutPlantUrl;
    /**
     * Cached by isFirstShowPrivacyPolicyViewForNewVersion and stored as the agreed version on
     * agreement, so that check has to run first.
     */
    private static String appVersionName;

    /**
     * Non-null while a dialog built here exists; it stops a second dialog from being built and is
     * cleared by dismiss.
     */
    private static View privacyView;
    private static AlertDialog mPrivacyPolicy;
    /**
     * Countdown executor, which SkipTask releases and clears when it reaches zero.
     */
    private static ScheduledExecutorService  skipService;
    /**
     * Process-wide flag; once cleared by agreement or by empty agreement text, the version check
     * returns false for the rest of the process even if no version was stored.
     */
    private static boolean isFirstShowPrivacyPolicyView = true;

    public static void showPrivacyPolicy(final Activity activity, final AgreeListener listener) {
        // Debug builds and versions that were already agreed to go straight on, without any
        // network request.
        if (BuildConfig.DEBUG_MODE || !isFirstShowPrivacyPolicyViewForNewVersion(activity)) {
            listener.next();
            return;
        }
        // Also replaces the global ConfigureUtils.config_map with the one read from the asset
        // file.
        final Map<String, String> config_map = getConfigMap(activity);
        final String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(config_map, "baseset/exitAgreementAndPrivacy", "");
        Util.UserAgreementListen privacyListen = new Util.UserAgreementListen() {
            @Override
            public void success(String result, String title) {
                showPrivacyPolicyView(activity, result, exitAgreementAndPrivacy, title, config_map, listener);

            }

            @Override
            public void error() {
                // On failure the user sees a toast and the app goes on without storing agreement,
                // so the dialog is tried again on the next launch.
                ToastUtil.showToast(activity,"请检查隐私接口数据是否正常");
                listener.next();
            }
        };
        // Building the URL also fills privacyUrl and aboutPlantUrl, which the link handler in the
        // dialog reads later.
        getUserAgreement(activity, getUserAgreementUrl(config_map), privacyListen);
    }

    /**
     * 根据请求的url网址获取html代码
     */
    public static void getUserAgreement(Context mContext,String PrivacyPolicyUrl,final Util.UserAgreementListen listen) {
        // The shared request helper is prepared before the request is sent.
        DataRequestUtil.getInstance(mContext).addCommonConfigers();
        // 对后台数据进行筛选
        HGLNet.SuccessResponseListener userInfoSuccess = new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                PrivacyBean mPrivacyBean = null;
                try {
                    // Only the first parsed entry is used. An empty list or a parse failure throws
                    // here, leaves the bean null and ends in error().
                    mPrivacyBean = JsonUtil.getPrivacyList(json).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPrivacyBean != null) {
                    // The about text wins over content. The title goes along with either one, and
                    // when both are empty the result is error().
                    if(!TextUtils.isEmpty(mPrivacyBean.getAbout())) {
                        if (listen != null) {
                            listen.success(mPrivacyBean.getAbout(),mPrivacyBean.getTitle());
                        }
                    }else if(!TextUtils.isEmpty(mPrivacyBean.getContent())) {
                        if (listen != null) {
                            listen.success(mPrivacyBean.getContent(),mPrivacyBean.getTitle());
                        }
                    }else{
                        if (listen != null) {
                            listen.error();
                        }
                    }
                } else {
                    if (listen != null) {
                        listen.error();
                    }
                }
            }

        };

        //-----------失败监听
        HGLNet.ErrorResponseListener userInfoError = new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String json) {
                // Network failures end the same way as unusable data, in error(). Each call is
                // guarded because listen may be null.
                if (listen != null) {
                    listen.error();
                }
            }

        };
        DataRequestUtil.getInstance(mContext).request(PrivacyPolicyUrl,userInfoSuccess,userInfoError);

    }

    private static void showPrivacyPolicyView(final Activity activity,final String agreementAndPrivacy, final String exitAgreementAndPrivacy,final String title, final Map<String, String> config_map, final AgreeListener listener) {
        // Empty HTML counts as nothing to agree to. It clears the process flag and goes on without
        // storing the version.
        if (TextUtils.isEmpty(agreementAndPrivacy)) {
            isFirstShowPrivacyPolicyView = false;
            listener.next();
        } else {
            // When a view already exists, the call does nothing, and the listener is not called
            // from here.
            if (null == privacyView) {
                // The response callback may not run on the main thread, so the dialog is built
                // there.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
                            return;
                        }
                        privacyView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null, false);
                        // Not cancelable, and not closed by touching outside, so only the two
                        // buttons can close it.
                        mPrivacyPolicy = new AlertDialog.Builder(activity).setCancelable(false).setView(privacyView).create();
                        mPrivacyPolicy.setCanceledOnTouchOutside(false);
                        mPrivacyPolicy.show();

                        // The window is sized after show() and given a transparent background so
                        // that only the inflated layout is drawn.
                        Window window = mPrivacyPolicy.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams params = window.getAttributes();
                        double parivacy_policy_dialog_ratio = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(config_map,"attrs/parivacy_policy_dialog_ratio","0.62"));
                        // In landscape the width is 76.4% of the screen height and height = width
                        // × ratio. In portrait the width is 76.4% of the screen width and height =
                        // width / ratio. For example, a portrait width of 1080 gives 825, and with
                        // the default ratio 0.62 the height is (int)(825 / 0.62) = 1330.
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                            //设置宽度
                            params.width = (int) (ScreenUtil.getScreenHeight(activity) * 7.64/10);
                            params.height = (int) (params.width * parivacy_policy_dialog_ratio);
                        }
                        else{
                            //设置宽度
                            params.width = (int) (ScreenUtil.getScreenWidth(activity) * 7.64/10);
                            params.height = (int) (params.width / parivacy_policy_dialog_ratio);
                        }
                        window.setAttributes(params);

                        WebView webView = privacyView.findViewById(R.id.content);


                        webView.setBackgroundColor(Color.parseColor("#F9F9F9"));
                        WebSettings webSettings = webView.getSettings();
                        webView.setHorizontalScrollBarEnabled(false); // 去掉WebView的横向滚动条
                        webView.setVerticalScrollBarEnabled(false); // 去掉WebView的纵向滚动条
                        // JavaScript is on for the agreement HTML, while pop-up windows, saved
                        // passwords and access from file URLs are off.
                        webSettings.setSupportMultipleWindows(false);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setDisplayZoomControls(false);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSavePassword(false);
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        webView.setWebViewClient(new WebViewClient() {

                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // An empty URL is consumed so that the WebView loads nothing.
                                if (TextUtils.isEmpty(url)) {
                                    return true;
                                }
                                // Links to the two policy pages are opened through Go2Util with
                                // the configured page URL; every other URL gets the WebViewClient
                                // default handling.
                                if (url.contains("privacyProvision") || url.contains("loginRules")) {

                                    if (url.contains("http:")) {
                                        String[] r = url.split("http://");
                                        if (r != null && r.length > 1) {
                                            url = r[1];
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    // When a link contains both keywords, privacyProvision wins.
                                    if (url.contains("privacyProvision")) {
                                        bundle.putString("url", privacyUrl);
                                    } else if (url.contains("loginRules")) {
                                        bundle.putString("url", aboutPlantUrl);
                                    }
                                    Go2Util.goTo(activity, null, url, null, bundle);
                                    return true;
                                }
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        setUserAgreementData(webView, agreementAndPrivacy, config_map);

                        TextView btn_yes = privacyView.findViewById(R.id.txt_i_know);
                        TextView btn_no = privacyView.findViewById(R.id.txt_i_no);
                        TextView btn_title = privacyView.findViewById(R.id.title);

                        btn_title.setText("用户协议和隐私政策指引");
                        // Button labels come from the config, with built-in defaults when the keys
                        // are missing.
                        Util.setText(btn_no,ConfigureUtils.getMultiValue(config_map,"attrs/privacy_policy_not_agree","不同意"));
                        Util.setText(btn_yes,ConfigureUtils.getMultiValue(config_map,"attrs/privacy_police_agree","同意并继续"));

                        btn_yes.setTextColor(getMainColor(config_map));

                        // A positive privacyTime, in seconds, disables the agree button and counts
                        // down from it; the first tick comes after one second and then one every
                        // second.
                        int privacyTime = ConfigureUtils.getMultiNum(config_map,"attrs/privacyTime", 0);
                        if (privacyTime > 0) {
                            skipService  = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(privacyTime, btn_yes), 1000, 1000);
                        }

                        // Agreeing stores consent and goes on; the exit setting does not change
                        // the action.
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                    agreeAgreementAndPrivacy(activity, listener);
                                }else{
                                    agreeAgreementAndPrivacy(activity, listener);
                                }
                            }
                        });

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining ends the process without storing agreement,
                                // whichever way the exit setting is.
                                if(TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                    BaseApplication.getInstance().killProcess(activity);
                                    dismiss();
                                }else{
                                    BaseApplication.getInstance().killProcess(activity);
                                    dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Counts down on the label of the agree button. The constructor runs on the main thread and
     * sets the first label directly, while run() runs on the pool thread and posts each change to
     * the main thread. With displayTime 3 the label shows "3s", then "2s" and "1s". On the third
     * tick the button is enabled with the agree label and the executor is released.
     */
    static class SkipTask implements Runnable {

        private int displayTime;
        private TextView btn;

        public SkipTask(int displayTime, TextView btn) {
            this.displayTime = displayTime;
            this.btn = btn;
            btn.setText(displayTime + "s");
            btn.setEnabled(false);
        }

        @Override
        public void run() {
            if (displayTime > 1) {
                this.displayTime--;
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText(displayTime + "s");
                    }
                });
            } else {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText("同意并继续");
                        btn.setEnabled(true);
                    }
                });
                if (skipService != null) {
                    ThreadPoolUtil.releaseThreadPool(skipService);
                    skipService = null;
                }
            }
        }
    }

    /**
     * Order: clear the process flag, store the cached version name as the agreed version, let the
     * caller continue, then close the dialog.
     */
    private static void agreeAgreementAndPrivacy(Context context, AgreeListener listener) {
        isFirstShowPrivacyPolicyView = false;
        SharedPreferenceService.getInstance(context).put(Constants.SP_VERSION_FOR_PRIVACY, appVersionName);
        listener.next();
        PrivacyPolicyUtil.dismiss();
    }

    /**
     * The references are cleared only when the dialog is showing; clearing them lets a later call
     * build a new dialog.
     */
    private static void dismiss() {
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
            if (null != privacyView) {
                privacyView = null;
            }
        }
    }

    public interface AgreeListener {
        void next();
    }

    /**
     * True in debug builds, when the stored version equals the current one, or after the process
     * flag is cleared.
     */
    public static boolean grantedPolicy(Context context) {
        return !isFirstShowPrivacyPolicyViewForNewVersion(context);
    }

    /**
     * True only outside debug builds, when the stored version is empty or differs from the current
     * one, and while the process flag is still set. As a side effect it caches the current version
     * name for agreeAgreementAndPrivacy.
     */
    public static boolean isFirstShowPrivacyPolicyViewForNewVersion(Context context) {
        if (BuildConfig.DEBUG_MODE) {
            return false;
        }
        String versionName = SharedPreferenceService.getInstance(context).get(Constants.SP_VERSION_FOR_PRIVACY, "");
        appVersionName = Util.getVersionName(context);
        if (TextUtils.isEmpty(versionName)
                || !TextUtils.equals(appVersionName, versionName)) {
            return isFirstShowPrivacyPolicyView;
        }
        return false;
    }


    /**
     * Reads android/main.json from assets and decodes it. The status-bar flag is set to true
     * whenever statusbar_color is configured.
     */
    private static Map<String, String> getConfigMap(Context context) {

        ConfigureUtils.config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(FileHelper.readAssetFile(context, "android/main.json")));
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", ""));
        return ConfigureUtils.config_map;
    }

    /**
     * Each URL is the configured API address with "&appid=…&appkey=…" appended, with the
     * parameters in launchIgnoreParams then removed. A null map returns null and leaves both link
     * URLs as they were.
     */
    private static String getUserAgreementUrl(Map<String, String> config_map){
        if(config_map!= null) {
            Map<String, String> map_api = ConfigureUtils.toMap(config_map.get("api"));
            String appid = ConfigureUtils.getMultiValue(config_map, "thirdparty/m2oApiKey/android_appid", "");
            String appkey = ConfigureUtils.getMultiValue(config_map, "thirdparty/m2oApiKey/android_appkey", "");
            aboutPlantUrl = DataRequestUtil.removePrivacyInfo(ConfigureUtils.getUrl(map_api,"userInfo/aboutplant")+"&appid=" + appid + "&appkey=" + appkey,launchIgnoreParams);
            privacyUrl = DataRequestUtil.removePrivacyInfo(ConfigureUtils.getUrl(map_api,"userInfo/aboutprivacy")+ "&appid=" + appid + "&appkey=" + appkey,launchIgnoreParams);
            String privacy_url = DataRequestUtil.removePrivacyInfo((ConfigureUtils.getUrl(map_api, "publish/userAgreement") + "&appid=" + appid + "&appkey=" + appkey),launchIgnoreParams);
            return privacy_url;
        }else{
            return null;
        }
    }

    private static int getMainColor(Map<String, String> config_map) {
        return ConfigureUtils.getMultiColor(config_map, "attrs/colorScheme", "#ff0000");
    }

    public static void setUserAgreementData(final WebView mWebView, final String data, final Map<String, String> config_map) {
        // A 9-character colour such as "#80FF0000" loses its two alpha digits: substring(3) gives
        // "FF0000", so the colour used is "#FF0000".
        String colorScheme = ConfigureUtils.getMultiValue(config_map, "attrs/colorScheme","#ff0000");
        try {
            if (colorScheme.length() == 9) {
                colorScheme = "#" + colorScheme.substring(3, colorScheme.length());
            }
        } catch (Exception e) {

        }
        // The style sets paragraph text and link colour ahead of the content, then the HTML is
        // adapted to the WebView's width and loaded without a base URL.
        String m_temp = "<style>p{font-size:14px; line-height: 25px; !important; color:#8A8A8A;text-align: justify;}"
                + "a{color:" + colorScheme + "!important; text-decoration:none}</style>" + data;
        String autoAdaptTemp = m_temp;
        //WebViewUtil数据适配webView宽度
        m_temp = WebViewUtil.autoAdaptWithoutViewport(autoAdaptTemp);
        mWebView.loadDataWithBaseURL(null, m_temp, "text/html", "utf-8", null);
    }

    /**
     * Names of device and location parameters that removePrivacyInfo strips from the URLs built by
     * getUserAgreementUrl.
     */
    public static ArrayList<String> launchIgnoreParams = new ArrayList<String>(){
        {
            add("phone_models");
            add("system_version");
            add("ccid");
            add("city_latitude");
            add("city_longitude");
            add("latitude");
            add("longitude");
        }
    };

}
