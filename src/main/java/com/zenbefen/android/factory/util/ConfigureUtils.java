/*
 * Holds the parsed app configuration in static state that init fills and every other method reads.
 * init turns the JSON into config_map and pulls the "api" object into api_map. It also builds
 * module_map, which holds every module by sign, and mAppList, which holds only modules whose
 * is_more is not "1", in file order. Nested values are kept as JSON strings, and getMultiValue
 * walks a slash path by parsing one level per step with toMap. init must run before the lookups;
 * until then the maps are empty and the getters return their defaults.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The configuration (assets/android/main.json): the whole file as a map of strings (config_map), in which
 * a nested object or array stays a JSON string that toMap opens again; the global api map (api_map); the
 * module list (mAppList) with each module's data by sign.
 */
public class ConfigureUtils {
    /**
     * init replaces this map as a whole rather than updating it, so code holding an older
     * reference keeps the older map.
     */
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    public static List<ModuleBean> mAppList = new ArrayList<>();
    /**
     * Keyed by sign; it also holds the is_more modules that mAppList leaves out.
     */
    private static final Map<String, Map<String, String>> module_map = new HashMap<>();

    /** The configuration ships as plain JSON: nothing to decode. */
    public static String decodeJosn(String json) {
        return json;
    }

    /** Loads the configuration: the global maps and the module list. */
    public static void init(String json) {
        config_map = toMap(decodeJosn(json));
        api_map = toMap(config_map.get("api"));
        // A new list rather than clear(), so a list handed out earlier keeps its old content.
        mAppList = new ArrayList<>();
        module_map.clear();
        try {
            // With no "module" key the lookup gives null, which ends in the catch below; a failure
            // part-way keeps the modules read before it.
            JSONArray modules = new JSONArray(config_map.get("module"));
            for (int i = 0; i < modules.length(); i++) {
                // Each module is serialized again and mapped, so its attrs and api stay JSON
                // strings for getMultiValue.
                Map<String, String> data = toMap(modules.getJSONObject(i).toString());
                ModuleBean bean = new ModuleBean();
                bean.setModule_id(data.get("sign"));
                bean.setName(data.get("name"));
                bean.setTemplate(data.get("template"));
                bean.setIcon(data.get("icon"));
                module_map.put(bean.getModule_id(), data);
                // Modules flagged is_more "1" can still be reached by sign, but they get no tab.
                if (!"1".equals(data.get("is_more"))) {
                    mAppList.add(bean);
                }
            }
        } catch (JSONException | NullPointerException e) {
            // no module list: no tabs
        }
    }

    /** A JSON object as a map of strings; nested objects and arrays stay JSON strings. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null becomes "", so getMultiValue treats it as missing; numbers and
                // booleans become their text, e.g. 3 becomes "3".
                map.put(key, object.isNull(key) ? "" : object.get(key).toString());
            }
        } catch (JSONException e) {
            // not an object: empty map
        }
        return map;
    }

    /**
     * The value at a path such as "attrs/colorScheme", each step opening the JSON object of the last; a key
     * that a screen put into the map under the whole path wins.
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        if (map == null || path == null) {
            return defaultValue;
        }
        // Example: "attrs/colorScheme" reads the "attrs" JSON string from the map, opens it with
        // toMap and returns its "colorScheme"; when the map holds the literal key
        // "attrs/colorScheme", only that key is read.
        String[] keys = map.containsKey(path) ? new String[]{path} : path.split("/");
        Map<String, String> current = map;
        for (int i = 0; i < keys.length; i++) {
            String value = current.get(keys[i]);
            // A missing step anywhere on the path gives the default.
            if (value == null) {
                return defaultValue;
            }
            if (i == keys.length - 1) {
                // An empty final value counts as absent.
                return TextUtils.isEmpty(value) ? defaultValue : value;
            }
            // A step whose value is not a JSON object opens to an empty map, so the next lookup
            // misses.
            current = toMap(value);
        }
        return defaultValue;
    }

    public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
        // null as the default lets a missing value be told apart from a present one.
        String value = getMultiValue(map, path, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is parsed as a double and truncated toward zero, so "12.7" gives 12 and
            // "-1.5" gives -1.
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        // The default serves twice: when the path is missing, and when the text found is not a
        // colour.
        return parseColor(getMultiValue(map, path, defaultColor), defaultColor);
    }

    public static int parseColor(String color) {
        return parseColor(color, "#000000");
    }

    /**
     * A null color throws on trim(), which is a RuntimeException, so null also gets the default;
     * defaultColor itself must be a valid colour or this method throws.
     */
    private static int parseColor(String color, String defaultColor) {
        try {
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return Color.parseColor(defaultColor);
        }
    }

    /** The full URL of an api key: the api map's base followed by the key's path, with "?" ready for "&" parameters. */
    public static String getUrl(Map<String, String> apiMap, String key) {
        // The given map is tried first and then the global api_map, so a module's api entry takes
        // precedence over the global one.
        String path = apiMap == null ? null : apiMap.get(key);
        if (path == null) {
            path = api_map.get(key);
        }
        if (path == null) {
            return "";
        }
        // A relative path gets api_map's "base" put in front; e.g. base B and path "news.php" give
        // "Bnews.php?".
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            String base = api_map.get("base");
            path = (base == null ? "" : base) + path;
        }
        // A path that already holds a query is left as it is, so callers can append "&k=v" in
        // either case.
        return path.contains("?") ? path : path + "?";
    }

    /** The full URL of an api path (relative to the base, or absolute), with "?" ready for "&" parameters. */
    public static String getUrl(String path) {
        Map<String, String> map = new HashMap<>();
        // The path is wrapped under an empty key so that the two-argument form does the base and
        // "?" work.
        map.put("", path == null ? "" : path);
        return getUrl(map, "");
    }

    /** getUrl with the parameters appended as "&name=value". */
    public static String getUrl(Map<String, String> apiMap, String key, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(getUrl(apiMap, key));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values are URI-encoded and keys are not, and a null value sends an empty
                // parameter; e.g. {a="x y"} appends "&a=x%20y". The parameter order follows the
                // map's iteration.
                url.append('&').append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return url.toString();
    }

    /** The data of the module with this sign (its "attrs" and "api" as JSON strings). */
    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> data = module_map.get(sign);
        // An unknown sign gets a fresh empty map, so anything written into it is not kept.
        return data == null ? new HashMap<>() : data;
    }

    public static ModuleBean getModuleBeanBySign(String sign) {
        // Only tab modules are searched, so an is_more module gives null here.
        for (ModuleBean bean : mAppList) {
            if (TextUtils.equals(bean.getModule_id(), sign)) {
                return bean;
            }
        }
        return null;
    }

    /** A module that is not a tab of the main screen. */
    public static boolean isMoreModule(String sign) {
        return getModuleBeanBySign(sign) == null;
    }

    /** The main screen's tab that shows now is the first one. */
    public static boolean isHomePage() {
        return Variable.CURRENT_MAIN_TAB_INDEX == 0;
    }

    /** The main screen's tab that shows now is the module with this sign. */
    public static boolean isSelectCurrentTab(String sign) {
        int index = Variable.CURRENT_MAIN_TAB_INDEX;
        return index >= 0 && index < mAppList.size() && TextUtils.equals(mAppList.get(index).getModule_id(), sign);
    }

    /** Tab titles: the module's (or the app's) navBarTitleColor, the colour scheme when selected. */
    public static ColorStateList getTabTextColor(Map<String, String> moduleData) {
        // The module's attrs take precedence, then the app-wide value, then the fixed colour.
        int normal = getMultiColor(moduleData, "attrs/navBarTitleColor", getMultiValue(config_map, "attrs/navBarTitleColor", "#333333"));
        int selected = getMultiColor(moduleData, "attrs/colorScheme", getMultiValue(config_map, "attrs/colorScheme", "#E8442B"));
        // The selected state is listed first because a ColorStateList uses the first matching set;
        // the empty set matches every other state.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    public static int getNavbarBackgroundColor(Map<String, String> moduleData) {
        // Falls back from the module's navBarBackground to the app's navBarBackground, and then to
        // the app's colour scheme.
        return getMultiColor(moduleData, "attrs/navBarBackground", getMultiValue(config_map, "attrs/navBarBackground",
                getMultiValue(config_map, "attrs/colorScheme", "#E8442B")));
    }

    /** Puts the loading indicator into a request layout. */
    public static void getLoadingGifView(Context context, LinearLayout requestLayout) {
        if (requestLayout == null) {
            return;
        }
        // Anything already in the layout is replaced by the spinner.
        requestLayout.removeAllViews();
        requestLayout.setGravity(Gravity.CENTER);
        requestLayout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The main screen is the tab bar of MainTabActivity. */
    public static MainUI getMainUI() {
        // Always the tabbed layout, whatever the configuration holds.
        return MainUI.tabbed;
    }
}
