/*
 * Shows a privacy notice before a module requests runtime permissions, choosing the notice from
 * the exact permission array being requested. checkPermissionAction maps that array to a
 * configured notice text, a dialog height and an action name. The overload chain then fills in a
 * default title and button texts and ends in the eight-argument showPermissionPrivacy, which fills
 * in the privacy host, checks the stored version, builds the dialog on the UI thread and wires
 * both buttons to the callback. Confirming stores the current app version under a key built from
 * the action, which suppresses that notice until the version changes. Links in the notice are
 * rebuilt so that tapping them opens pages inside the app.
 */
package com.zenbefen.android.factory.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Arrays;

public class PermissionBaseUtil {
    public final static String PRIVACY_ACTION_REAL_NAME = "真实姓名";
    public final static String PRIVACY_ACTION_IDENTIFY  = "身份证号";
    public final static String PRIVACY_ACTION_ADDRESS   = "联系地址";
    public final static String PRIVACY_ACTION_CERTIFY   = "实名认证";
    /**
     * Shared by every call; while it holds a showing dialog, new requests to show a notice are
     * dropped.
     */
    private static       AlertDialog dialog;

    /**
     * 相机相关的权限组
     */
    public static String[] getCameraPermissions() {
        // The order of this array matters to callers that match permission sets with
        // Arrays.equals, which compares element by element. A new array is built on each call, so
        // callers may change it.
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,};
        return permissions;
    }

    /**
     * 初始化权限检测，当各模块申请权限时不需要单独根据权限弹出提示框，默认将主流权限一一对应
     * 若新增权限需要修改此方法
     */
    public static void checkPermissionAction(Context mContext, String[] permissions, PermissionCallbck permissionCallbck) {
        // Appended to every configured notice text below, so each notice ends with the privacy
        // link markup.
        String privacyWebUrl = mContext.getString(R.string.url_privacy);
        // Arrays.equals is order- and length-sensitive: {READ, WRITE} matches this branch, but
        // {WRITE, READ} matches only if PermissionUtil.getStoragePermission() returns exactly that
        // order. The float is the dialog height in tenths of the screen, so 3.4f gives about 34
        // percent.
        if (Arrays.equals(permissions, PermissionUtil.getStoragePermission()) || Arrays.equals(permissions, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // The action string, here "storage", becomes part of the preference key that records
            // whether this notice was already confirmed.
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/storage", "") + privacyWebUrl, 3.4f, "storage", permissionCallbck);
        } else if (Arrays.equals(permissions, PermissionUtil.getCameraPermission()) ||
                Arrays.equals(permissions, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) ||
                Arrays.equals(permissions, new String[]{Manifest.permission.CAMERA})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera", "") + privacyWebUrl, 3.6f, "camera", permissionCallbck);
        } else if (Arrays.equals(permissions, PermissionUtil.getAudioPermission())) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/audio", "") + privacyWebUrl, 3.4f, "audio", permissionCallbck);
        } else if (Arrays.equals(permissions, PermissionUtil.getCameraAudioPermission())) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera_audio", "") + privacyWebUrl, 3.6f, "camera_audio", permissionCallbck);
        } else if (Arrays.equals(permissions, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/calendar", "") + privacyWebUrl, 3.4f, "calendar", permissionCallbck);
        } else if (Arrays.equals(permissions, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/phone", "") + privacyWebUrl, 3.4f, "phone", permissionCallbck);
        } else if (Arrays.equals(permissions, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/short_cut", "") + privacyWebUrl, 3.4f, "short_cut", permissionCallbck);
        } else {
            // Permission sets without a notice skip the dialog, and confirm is called at once so
            // the caller still goes on to request them.
            if (permissionCallbck != null) {
                permissionCallbck.confirm();
            }
        }
    }

    public static void showPermissionPrivacy(Context mContext, String privacycontent, float height_percent, String action, PermissionCallbck permissionCallbck) {
        // Uses the default "权限申请" title.
        showPermissionPrivacy(mContext, "权限申请", privacycontent, height_percent, action, permissionCallbck);
    }


    public static void showPermissionPrivacy(final Context mContext, final String titleStr, final String privacycontent, final float height_percent, final String action, final PermissionCallbck permissionCallbck) {
        // An empty okText keeps the commit label from the layout, and "取消" is the cancel label.
        showPermissionPrivacy(mContext, titleStr, privacycontent, "", "取消", height_percent, action, permissionCallbck);
    }

    /**
     * dialog提示
     *
     * @param height_percent dialog的高度比列
     */
    public static void showPermissionPrivacy(final Context mContext, final String titleStr, String privacycontent, final String okText, final String cancelText, final float height_percent, final String action, final PermissionCallbck permissionCallbck) {
        if (!Variable.URLPRIVACY.startsWith("http://") && !Variable.URLPRIVACY.startsWith("https://")) {
            privacycontent = privacycontent.replaceAll("http://%s", "http://" + Variable.URLPRIVACY);
        } else {
            privacycontent = privacycontent.replaceAll("http://%s", Variable.URLPRIVACY);
        }
        // A final copy is needed so the anonymous Runnable below can read it.
        final String finalPrivacycontent = privacycontent;
        // An empty action skips the version check, so that notice is shown on every call. A notice
        // already confirmed in this app version confirms at once without a dialog.
        if (!TextUtils.isEmpty(action) && !isFirstShowPermission(mContext, action)) {
            if (permissionCallbck != null) {
                permissionCallbck.confirm();
            }
            return;
        }
        // A second request while a notice is showing returns without calling its callback.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final Activity mActivity;
        // A non-Activity context throws ClassCastException here, and the method returns silently
        // without calling the callback.
        try {
            mActivity = (Activity) mContext;
        } catch (Exception e) {
            return;
        }

        // Only a null context passes the cast and reaches this check.
        if (mActivity == null) return;
        // Building and showing the dialog on the UI thread lets this method be called from any
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View privacyView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_base_policy, null, false);
                // Not cancelable, so the back key cannot close it and only the two buttons end the
                // dialog.
                dialog = new AlertDialog.Builder(mContext, R.style.privacy_dialog_style)
                        .setCancelable(false)
                        .setView(privacyView)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Size and background are set on the window after show().
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Integer division happens before the float multiply. For a dimension of
                        // 1080, 1080/10 = 108 and 108*3.4 = 367.2, which becomes 367 px of height.
                        // The width is 108*8 = 864, or 80 percent. In landscape the two screen
                        // dimensions trade places.
                        lp.height = (int) (ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * 8;
                    } else {
                        lp.height = (int) (ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * 8;
                    }
                    window.setAttributes(lp);
                }
                int mainColor = ModuleData.getMainColor();
                final TextView tv_privacy_title = (TextView) privacyView.findViewById(R.id.privacy_title);
                final TextView tv_privacy_content = (TextView) privacyView.findViewById(R.id.privacy_content);
                TextView tv_privacy_cancel = (TextView) privacyView.findViewById(R.id.privacy_txt_cancel);
                TextView tv_privacy_commit = (TextView) privacyView.findViewById(R.id.privacy_txt_commit);

                tv_privacy_commit.setTextColor(mainColor);

                if (!TextUtils.isEmpty(okText)) {
                    tv_privacy_commit.setText(okText);
                }
                // An empty cancelText falls back to "取消", so the cancel button always has a label.
                if (!TextUtils.isEmpty(cancelText)) {
                    tv_privacy_cancel.setText(cancelText);
                } else {
                    tv_privacy_cancel.setText("取消");
                }
                tv_privacy_title.setText(titleStr);
                //将内容作为富文本显示
                tv_privacy_content.setText(Html.fromHtml(finalPrivacycontent));
                // The HTML text set here is replaced by interceptHyperLink, which keeps the same
                // characters but adds in-app link handling.
                tv_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
                //启用超链接
                interceptHyperLink(mContext, tv_privacy_content, finalPrivacycontent);

                tv_privacy_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // confirm runs before the version is saved.
                        if (permissionCallbck != null) {
                            permissionCallbck.confirm();
                        }
                        // Saving the version under the action key is what makes
                        // isFirstShowPermission return false until the next app version.
                        // Cancelling saves nothing, so a declined notice appears again on the next
                        // request.
                        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_PRIVACY + action, Util.getVersionName(mContext));
                        dialog.dismiss();
                    }
                });

                tv_privacy_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionCallbck != null) {
                            permissionCallbck.cancle();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 当前版本是否第一次显示该权限提示
     */
    private static boolean isFirstShowPermission(Context mContext, String action) {
        // The key is the prefix plus the action, and the default "" means the notice was never
        // confirmed.
        String oldVersion = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_FOR_PRIVACY + action, "");
        String curVersion = Util.getVersionName(mContext);
        // True when nothing is stored or the stored version differs. For example, a stored "2.1.0"
        // with a current "2.2.0" shows the notice again.
        if (TextUtils.isEmpty(oldVersion) || !TextUtils.equals(curVersion, oldVersion)) {
            return true;
        }
        return false;
    }


    /**
     * 拦截超链接，在app内部打开
     */
    private static void interceptHyperLink(final Context context, TextView tv, String privacycontent) {
        //设置隐私政策内容内政策可点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // This is the Spanned text produced by Html.fromHtml in the caller.
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Text without links keeps its current spans.
            if (urls.length == 0) {
                return;
            }
            // Parses the same HTML again into a new builder whose links are already
            // ClickableSpans. Because both texts come from one string, the offsets taken from sp
            // line up with this builder.
            SpannableStringBuilder style = setTextLinkOpenByWebView(context, privacycontent);
            int mainColor = ModuleData.getMainColor();
            for (URLSpan curUrl : urls) {
                String url = curUrl.getURL();
                // Only absolute http or https links get BaseCustomUrlSpan and the main-colour
                // span. Other links keep only the ClickableSpan from setTextLinkOpenByWebView.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    BaseCustomUrlSpan mURLSpan = new BaseCustomUrlSpan(context, url);

                    style.setSpan(mURLSpan, sp.getSpanStart(curUrl), sp.getSpanEnd(curUrl), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mainColor), sp.getSpanStart(curUrl), sp.getSpanEnd(curUrl), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            // Replaces the displayed text, and LinkMovementMethod set above makes the new spans
            // clickable.
            tv.setText(style);
        }
    }

    /**
     * 使用内置浏览器打开连接
     */
    private static SpannableStringBuilder setTextLinkOpenByWebView(final Context context, String text) {
        // Empty text skips parsing and goes straight to the plain builder at the end.
        if (!TextUtils.isEmpty(text)) {
            Spanned didHtmlText = Html.fromHtml(text);
            // When fromHtml does not return a SpannableStringBuilder, the fallback below wraps the
            // raw string, so the markup shows as plain text with no spans.
            if (didHtmlText instanceof SpannableStringBuilder) {
                SpannableStringBuilder strBuilder = (SpannableStringBuilder) didHtmlText;
                URLSpan[] urlSpans = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    for (URLSpan urlSpan : urlSpans) {
                        int start = strBuilder.getSpanStart(urlSpan);
                        int end = strBuilder.getSpanEnd(urlSpan);
                        final String url = urlSpan.getURL();
                        // Each URLSpan is swapped for a ClickableSpan over the same start and end,
                        // so a tap runs the handler below instead of the default URL action.
                        strBuilder.removeSpan(urlSpan);
                        strBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Spaces are stripped from the configured URLs because the
                                // comparison with the link is an exact string match.
                                String plantAbout = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant").replaceAll(" ", "");
                                String privacyAbout = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy").replaceAll(" ", "");
                                Bundle bundle = new Bundle();
                                // The user-agreement and privacy-policy links open the About page
                                // with a title and the URL in the bundle.
                                if (TextUtils.equals(plantAbout, url)) {
                                    bundle.putString("ABOUT_TYPE", "0");
                                    bundle.putString("about_title", "用户协议");
                                    bundle.putString("url", plantAbout);
                                    Go2Util.goTo(context, Go2Util.join("sign", "About", null), "", "", bundle);
                                } else if (TextUtils.equals(privacyAbout, url)) {
                                    bundle.putString("ABOUT_TYPE", "0");
                                    bundle.putString("about_title", "隐私政策");
                                    bundle.putString("url", privacyAbout);
                                    Go2Util.goTo(context, Go2Util.join("sign", "About", null), "", "", bundle);
                                } else {
                                    // Any other link is passed to Go2Util as the link argument,
                                    // with no bundle.
                                    Go2Util.goTo(context, "", "", url, null);
                                }
                            }
                        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return strBuilder;
            }
        }
        return new SpannableStringBuilder(text);
    }

    /**
     * confirm tells the caller to go ahead with the permission request; cancle tells it the user
     * declined the notice.
     */
    public interface PermissionCallbck {
        public abstract void confirm();

        public abstract void cancle();
    }

}
