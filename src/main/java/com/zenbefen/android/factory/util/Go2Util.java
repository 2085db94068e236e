/*
 * Resolves app links into screens. goTo splits a target into sign, screen name and query
 * parameters, and every public entry ends in open, which finds the screen by reflection and builds
 * the Intent. join and parseParams build and read links, encoding with Uri on the way in and
 * decoding on the way out. ConfigureUtils module data supplies the template name when a link names
 * no screen. No state is kept between calls.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.FragmentContainerActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens screens by link. A link is "sign/Name?key=value&...": Name opens NameActivity of
 * com.zenbefen.android.factory when it exists, else NameFragment (of that package or its fragment
 * packages) in FragmentContainerActivity; a link of a sign alone opens the module's template
 * screen. The screen gets "sign" and "bundle" (the bundle with the link's parameters, the sign and
 * "mxu_params"; also as "extra"). Names and web addresses with no screen in the app open nothing.
 */
public class Go2Util {
    private static final String PACKAGE = "com.zenbefen.android.factory";
    /**
     * open searches these packages in this order, so a fragment in the base package wins over one
     * of the same name in a subpackage.
     */
    private static final String[] FRAGMENT_PACKAGES = {PACKAGE, PACKAGE + ".fragment", PACKAGE + ".fragment.audio", PACKAGE + ".fragment.video"};
    private static final String SHARE_ACTIVITY = PACKAGE + ".picshare.CompPictureSharePlatsActivity";

    /** The link to name in the module sign with params; sign may itself be a link that gets more params. */
    public static String join(String sign, String name, Map<String, String> params) {
        // Example: join("news", "Detail", {id: "5"}) gives "news/Detail?id=5"; join("a?x=1", "",
        // {y: "2"}) gives "a?x=1&y=2", because a '?' already present switches the separator to
        // '&'.
        StringBuilder link = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(name)) {
            link.append('/').append(name);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value becomes an empty value, so the key still appears as "key=".
                link.append(link.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(entry.getKey()))
                        .append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        return link.toString();
    }

    /** The parameters of a link, or of "key=value&..." (a leading "&" allowed). */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        // Without a '?', indexOf gives -1 and the whole string is read as pairs. Example:
        // "x/Y?a=1&b&c=%20" gives {a: "1", b: "", c: " "}.
        for (String pair : params.substring(params.indexOf('?') + 1).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                // A later duplicate key replaces the earlier value but keeps the first key's
                // position in the LinkedHashMap.
                map.put(Uri.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    /** The class name of the activity of a screen name. */
    public static String getActivityName(String name) {
        return PACKAGE + "." + name + "Activity";
    }

    /**
     * Opens outlink when given (a link or a module sign), else link, else url; the parameters of
     * link go along with those of the target.
     */
    public static void goTo(Context context, String link, String outlink, String url, Bundle bundle) {
        String target = !TextUtils.isEmpty(outlink) ? outlink : !TextUtils.isEmpty(link) ? link : url;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // When outlink or url is the target, link's query is collected first, so the target's own
        // parameters, added after it, override any shared key.
        if (!TextUtils.equals(target, link)) {
            params.putAll(parseParams(query(link)));
        }
        params.putAll(parseParams(query(target)));
        // Example: the target "news/Detail?id=5" gives sign "news", name "Detail" and params {id:
        // "5"}; the target "news" gives sign "news" and an empty name.
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        int slash = path.indexOf('/');
        String sign = slash < 0 ? path : path.substring(0, slash);
        String name = slash < 0 ? "" : path.substring(slash + 1);
        // A target that starts with '/' has no sign of its own, so the sign is taken from the head
        // of link, cut at the first '/' or '?'.
        if (TextUtils.isEmpty(sign) && !TextUtils.isEmpty(link)) {
            sign = link.split("[/?]")[0];
        }
        if (TextUtils.isEmpty(name)) {
            // A sign-only target opens the module's configured template screen; without a
            // template, name is null and open starts nothing.
            name = ConfigureUtils.getModuleData(sign).get("template");
        }
        open(context, null, sign, name, null, params, bundle, -1);
    }

    public static void startDetailActivity(Context context, String sign, String name, String className, Bundle bundle) {
        open(context, null, sign, name, className, null, bundle, -1);
    }

    /** Opens the screen for a result, to fragment when given, else to context (an activity). */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String name, String className, Bundle bundle, int requestCode) {
        open(context, fragment, sign, name, className, null, bundle, requestCode);
    }

    /** Opens the share platforms page with the share data; sharemap goes as "share_map". */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> sharemap) {
        // The caller's bundle is copied so share_map is not written into it, and the map is copied
        // into a HashMap because putSerializable needs a Serializable.
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        if (sharemap != null) {
            data.putSerializable("share_map", new HashMap<>(sharemap));
        }
        // The fixed class name skips the name lookup; if that class is missing or is not an
        // Activity, the fragment search has no name to use and nothing opens.
        open(context, null, sign, null, SHARE_ACTIVITY, null, data, -1);
    }

    /** Opens the interactive live page of the module (or outlink) with extra as parameters. */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> extra, Bundle bundle, String outlink) {
        goTo(context, join(sign, "CompLiveInteractiveStyle2Video", extra), outlink, "", bundle);
    }

    /** Opens the module's comment box (its template + "CreateComment"); isReply goes as "is_reply". */
    public static void goToComment(Context context, String sign, boolean isReply, Bundle bundle) {
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        data.putInt("is_reply", isReply ? 1 : 0);
        goToComment(context, sign, data);
    }

    public static void goToComment(Context context, String sign, Bundle bundle) {
        String template = ConfigureUtils.getModuleData(sign).get("template");
        // A sign of no module (the news stories' "news") gets the plain comment box, which posts to the global api.
        startDetailActivity(context, sign, (template == null ? "ModShortVideoStyle8" : template) + "CreateComment", null, bundle);
    }

    /** Opens a pushed item: outlink, else the module's screen, with the item's id. */
    public static void goToForPush(Context context, String module_id, String id, String outlink) {
        // With an empty name the link is module_id plus "?id=...", so goTo treats it as a
        // sign-only target and opens the module template.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        goTo(context, join(module_id, "", params), outlink, "", null);
    }

    private static String query(String link) {
        return link != null && link.contains("?") ? link.substring(link.indexOf('?') + 1) : null;
    }

    /** Starts the activity className (or of name, else name's fragment in the container), if there is one. */
    private static void open(Context context, Fragment fragment, String sign, String name, String className,
                                Map<String, String> params, Bundle bundle, int requestCode) {
        if (context == null || (TextUtils.isEmpty(name) && TextUtils.isEmpty(className))) {
            return;
        }
        // An explicit className is tried instead of NameActivity; when it is not found, the
        // fragment search by name still runs.
        Class<?> activity = find(!TextUtils.isEmpty(className) ? className : getActivityName(name), Activity.class);
        Intent intent;
        if (activity != null) {
            intent = new Intent(context, activity);
        } else {
            Class<?> screen = null;
            // Stops at the first package that holds a Fragment subclass named NameFragment;
            // FragmentContainerActivity receives its class name and creates it.
            for (int i = 0; screen == null && i < FRAGMENT_PACKAGES.length && !TextUtils.isEmpty(name); i++) {
                screen = find(FRAGMENT_PACKAGES[i] + "." + name + "Fragment", Fragment.class);
            }
            if (screen == null) {
                return;
            }
            intent = new Intent(context, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.FRAGMENT, screen.getName());
        }
        Bundle data = new Bundle();
        StringBuilder mxuParams = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
                // Each pair becomes a string extra and is also re-encoded into mxu_params, which
                // always starts with '&', for example "&id=5&type=v".
                mxuParams.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        if (mxuParams.length() > 0) {
            data.putString("mxu_params", mxuParams.toString());
        }
        // The caller's bundle is put last, so its keys override link parameters of the same name.
        if (bundle != null) {
            data.putAll(bundle);
        }
        // A sign already in the bundle is kept, while the top-level "sign" extra is always the
        // argument, even when it is null.
        if (!data.containsKey("sign") && !TextUtils.isEmpty(sign)) {
            data.putString("sign", sign);
        }
        intent.putExtra("sign", sign);
        intent.putExtra("bundle", data);
        intent.putExtra("extra", data);
        // A result is requested only when requestCode is 0 or more and a fragment or activity can
        // receive it; otherwise a plain start is used.
        if (fragment != null && requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context, such as the application, needs
                // a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The class of that name when it is a type, else null. */
    private static Class<?> find(String className, Class<?> type) {
        try {
            Class<?> found = Class.forName(className);
            // A class that exists but is not of the wanted type counts as missing, so an activity
            // name never matches a fragment lookup; link errors while loading also count as not
            // found.
            return type.isAssignableFrom(found) ? found : null;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
