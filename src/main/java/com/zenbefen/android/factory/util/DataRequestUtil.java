/*
 * Sends all of the app's requests through one shared instance. request, post, put and
 * postWithProgress all funnel into send, which appends the common parameters to the URL and passes
 * it to HGLNet.send with the user token and the method (null for a plain GET). The common
 * parameters live in this instance's map and stay empty until addCommonConfigers fills them, so it
 * must run before any request that needs appid and appkey. removePrivacyInfo is a separate static
 * helper that works on any URL string.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's requests: GET, POST/PUT with parameters (multipart when a value is a File), upload with
 * progress and download. The signed-in user's token goes along as the Authorization header, the
 * common parameters (see addCommonConfigers) as query values that the URL does not carry yet.
 */
public class DataRequestUtil {

    /**
     * Created lazily on the first call and guarded by the synchronized getInstance.
     */
    private static DataRequestUtil instance;
    /**
     * Keeps insertion order, so the parameters are appended in the order they were put; calling
     * addCommonConfigers again overwrites the same two keys.
     */
    private final Map<String, String> commonParams = new LinkedHashMap<>();

    private DataRequestUtil() {
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /** Takes the client's appid/appkey from the configuration as parameters of every request. */
    public void addCommonConfigers() {
        commonParams.put("appid", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/m2oApiKey/android_appid", ""));
        commonParams.put("appkey", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/m2oApiKey/android_appkey", ""));
    }

    /** The URL without the query parameters named in ignoreParams. */
    public static String removePrivacyInfo(String url, List<String> ignoreParams) {
        // A null URL, or one without '?', has no query and comes back unchanged, as does any URL
        // when ignoreParams is null. Example: "a?x=1&token=2&y=3" with ["token"] gives
        // "a?x=1&y=3"; if every pair is dropped, the trailing '?' stays.
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0 || ignoreParams == null) {
            return url;
        }
        StringBuilder out = new StringBuilder(url.substring(0, q + 1));
        for (String pair : url.substring(q + 1).split("&")) {
            String name = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
            if (!pair.isEmpty() && !ignoreParams.contains(name)) {
                // The separator depends on the last character of the output, so dropping the first
                // pair leaves no leading '&'.
                out.append(out.charAt(out.length() - 1) == '?' ? "" : "&").append(pair);
            }
        }
        return out.toString();
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        send(url, null, null, success, error, null);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, Map<String, ?> params) {
        send(url, "POST", params, success, error, null);
    }

    public void put(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, Map<String, ?> params) {
        send(url, "PUT", params, success, error, null);
    }

    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, Map<String, ?> params) {
        send(url, "POST", params, success, error, progress);
    }

    /** Saves url as path + fileName; progress is not reported for downloads. */
    public void downLoad(String url, String path, String fileName, HGLNet.FileResponseListener success,
                         HGLNet.ErrorResponseListener error, HGLNet.ProgressResponseListener progress) {
        HGLNet.download(url, path, fileName, success, error);
    }

    private void send(String url, String method, Map<String, ?> params, HGLNet.SuccessResponseListener success,
                      HGLNet.ErrorResponseListener error, HGLNet.ProgressResponseListener progress) {
        // A null URL is sent as an empty string, with whatever common parameters apply.
        HGLNet.send(withCommonParams(url == null ? "" : url), Variable.SETTING_XY_USER_TOKEN, method, params, success, error, progress);
    }

    private String withCommonParams(String url) {
        StringBuilder out = new StringBuilder(url);
        for (Map.Entry<String, String> e : commonParams.entrySet()) {
            // Skips empty configured values and keys the URL already carries as "?key=" or
            // "&key=". Example: "list?appid=9" with appkey "k" keeps its own appid and becomes
            // "list?appid=9&appkey=k".
            if (!TextUtils.isEmpty(e.getValue()) && !url.matches(".*[?&]" + e.getKey() + "=.*")) {
                out.append(out.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return out.toString();
    }
}
