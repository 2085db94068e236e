/*
 * Static helpers shared across the app: unit conversion, null-safe view setters, keyboard and
 * network checks, process and activity state, time formatting, file paths, blocking HTTP, package
 * info and a small URL-keyed cache on FinalDb. Several methods without a Context argument reach
 * the application through BaseApplication.getInstance(), so they only work after the application
 * object exists. The cache methods work as a pair: save replaces the row for a url, and find
 * returns the first row stored for it.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Util {

    /** Answer of the user agreement request (PrivacyPolicyUtil). */
    public interface UserAgreementListen {
        void success(String result, String title);

        void error();
    }

    /**
     * Created lazily on the first getHandler call and then shared by every caller.
     */
    private static Handler handler;

    private static Context app() {
        return BaseApplication.getInstance();
    }

    /** null, blank or the text "null". */
    public static boolean isEmpty(String str) {
        // Trims before both tests, so "  NULL " and "\t" count as empty while " a " does not.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static int dip2px(float dp) {
        // Uses the system density rather than a context's, and adds 0.5 to round: 10 dp at density
        // 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int toDip(float dp) {
        // Returns pixels, the same result as dip2px.
        return dip2px(dp);
    }

    /** A size of a 320-wide design, scaled to the screen width. */
    public static int parseSize320(float size) {
        // Scales linearly and truncates: with Variable.WIDTH 1080, a size of 20 becomes 67 (67.5
        // cut down).
        return (int) (size * Variable.WIDTH / 320f);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Null-safe; a null text shows as empty. */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setTextView(TextView view, String text) {
        setText(view, text);
    }

    /** Gives the compound drawable at index (0 left, 1 top, 2 right, 3 bottom) the size width x height. */
    public static void setCompoundDrawables(TextView view, int width, int height, int index) {
        // The array is in left, top, right, bottom order, and index must be 0 to 3.
        // setCompoundDrawables, unlike the intrinsic-bounds variant, keeps the bounds just set.
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables[index] != null) {
            drawables[index].setBounds(0, 0, width, height);
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** The theme's indeterminate progress drawable. */
    public static Drawable getRequestLoading(Context context) {
        // A throwaway ProgressBar is built only to borrow its indeterminate drawable.
        return new ProgressBar(context).getIndeterminateDrawable();
    }

    public static Handler getHandler(Context context) {
        // Bound to the main looper whatever context is passed, so posted work runs on the UI
        // thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            // Focus comes first because the input method only shows for the focused view.
            view.requestFocus();
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connected network of any other type, such as mobile data, returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether a service of this class name runs in the app. */
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only the process named after the package is checked; a null process list or no
                // match counts as background.
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Whether context is an activity that is neither finishing nor destroyed. */
    public static boolean isActivityRun(Context context) {
        // A plain Context such as the application returns false.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String generateTime(long time) {
        // Trace: 3,725,000 ms is 3725 s with h = 1, giving "1:02:05"; 125,000 ms gives "02:05".
        // Below one hour the minutes are not wrapped, so 59 minutes shows as "59:xx".
        long seconds = time / 1000;
        long h = seconds / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The list in pieces of size items (the last may be shorter). */
    public static ArrayList<List> splitList(List list, int size) {
        ArrayList<List> out = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i += size) {
                // Each piece is copied out of the subList view, so later changes to the source do
                // not reach it: five items in size 2 give [0,2), [2,4) and [4,5).
                out.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
            }
        }
        return out;
    }

    /** The stand-in serves images at their own size, so the URL stays as it is. */
    public static String getImageUrlByWidthHeight(String url, int width) {
        return url;
    }

    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    /** The folder for saved pictures, ending in a separator. */
    public static String getPicSavePath() {
        // The app-specific external folder is null when shared storage is unavailable, so the
        // internal files folder is used instead.
        File dir = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(app().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Creates the folder if absent; an existing folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void updateGallery(Context context, String path) {
        // Asks the media scanner to index the file so galleries list it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The body of a GET (blocking, call off the main thread); "" on failure. */
    public static String loadUrl(String url) {
        // try-with-resources closes the response. A non-2xx status and any exception, including a
        // malformed URL, both yield an empty string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // URLEncoder encodes spaces as "+", in form style, not as "%20".
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package, which packageInfo reports as null, gives an empty name.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 requests no extra details; the lookup throws only when the package name is
            // unknown.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getProgramName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The push service's device token; no push service runs here, so there is none. */
    public static String getDeviceToken(Context context) {
        return "";
    }

    /** Screen size as "widthxheight" in pixels. */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getTypes() {
        return Build.MODEL;
    }

    /** "1" for a debuggable build, else "0". */
    public static String getDebug() {
        return (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "1" : "0";
    }

    public static FinalDb getFinalDb() {
        return FinalDb.create(app());
    }

    /** The cached row (e.g. DBListBean, DBDetailBean) saved for url, or null. */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        List<?> list = fdb.findAllByWhere(clazz, "url=?", url);
        // Only the first matching row is returned; save keeps one row per url, so there is
        // normally just one.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Caches data for url in the table of clazz (a bean with setUrl, setData and setSave_time). */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            // Needs an accessible no-argument constructor and public setUrl, setData and
            // setSave_time methods taking String, since getMethod sees only public methods.
            Object bean = clazz.getDeclaredConstructor().newInstance();
            clazz.getMethod("setUrl", String.class).invoke(bean, url);
            clazz.getMethod("setData", String.class).invoke(bean, data);
            // save_time is the epoch time in milliseconds, as a decimal string.
            clazz.getMethod("setSave_time", String.class).invoke(bean, String.valueOf(System.currentTimeMillis()));
            // Deleting the rows for the url before saving keeps a single cached row per url.
            fdb.deleteByWhere(clazz, "url=?", url);
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            // Only reflection failures are wrapped; FinalDb errors pass through unchanged.
            throw new IllegalArgumentException(clazz + " is no cache bean", e);
        }
    }
}
