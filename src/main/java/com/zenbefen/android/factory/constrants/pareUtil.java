/*
 * Turns server JSON array answers into lists of TopicInfo and ZhuboInfo, and sends follow or
 * unfollow requests for an anchor. toArray turns any text that is not a JSON array into an empty
 * array, so bad answers give empty lists or "" rather than parse errors. fastjson binds each item
 * to its bean, and then toPic rebuilds the picture field separately; toPic accepts a plain URL
 * string or an object. The follow request signs in first when there is no user token, updates
 * shared follow state on success, and then posts an event.
 */
package com.zenbefen.android.factory.constrants;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.model.TopicInfo;
import com.zenbefen.android.factory.model.ZhuboInfo;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parsing of the style 19 topic and anchor lists, and following an anchor.
 */
public class pareUtil {

    /** Topics of a "topic_list" answer (a JSON array); "indexpic" becomes the cover picture. */
    public static ArrayList<TopicInfo> getTopicList(String response) {
        ArrayList<TopicInfo> list = new ArrayList<>();
        // An empty or malformed answer yields an empty array, so the loop never runs and an empty
        // list comes back.
        JSONArray array = toArray(response);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            TopicInfo info = object.toJavaObject(TopicInfo.class);
            // Set after binding, so the picture built by toPic replaces the field. A value that is
            // neither a string nor an object sets it to null.
            info.setIndexPicBean(toPic(object.get("indexpic")));
            list.add(info);
        }
        return list;
    }

    /** Anchors of an "anchor_list" answer. */
    public static ArrayList<ZhuboInfo> getAnchorList(String response) {
        // getMemberList uses the same parsing; the two differ only in which answer the caller
        // passes.
        return toAnchors(response);
    }

    /** Members (anchors) of a "channel_member" answer. */
    public static ArrayList<ZhuboInfo> getMemberList(String response) {
        return toAnchors(response);
    }

    /** The id of the first member of a "channel_member" answer, "" when there is none. */
    public static String getMemberId(String response) {
        JSONArray array = toArray(response);
        // Covers an empty or unparsable answer and a null first element; both return "" instead of
        // throwing.
        if (array.isEmpty() || array.getJSONObject(0) == null) {
            return "";
        }
        String id = array.getJSONObject(0).getString("id");
        // A first member without "id" also gives "", so an empty string means no usable id in
        // every case.
        return id == null ? "" : id;
    }

    /**
     * Follows (isCare false) or unfollows (isCare true) the anchor through the module's
     * "anchor_care" api, after sign-in when needed. On success the new state goes to
     * SubscribeActionUtil.careMap and to the lists through the "community3_attention_action" event.
     */
    public static void clickAttentionAction(final Context context, final String sign, final Map<String, String> module_data,
                                            final boolean isCare, final String id, final HGLNet.SuccessResponseListener listener) {
        // With no user token, the request waits for sign-in. Only onLoginSuccess is overridden
        // here, and it repeats this call with the same arguments.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    clickAttentionAction(context, sign, module_data, isCare, id, listener);
                }
            });
            // Returning here means no request goes out before sign-in.
            return;
        }
        // A null module_data passes null to toMap instead of failing here. The "api" entry is a
        // string turned into a map.
        Map<String, String> api = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        // op is "cancel" when the anchor is already followed (isCare true) and "add" otherwise.
        // For example, isCare false and id "12" append "&op=add&id=12".
        String url = ConfigureUtils.getUrl(api, "anchor_care") + "&op=" + (isCare ? "cancel" : "add") + "&id=" + id;
        DataRequestUtil.getInstance(context.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails ValidateHelper leaves careMap, the event and the listener
                // all untouched.
                if (!ValidateHelper.isValidData(context, response)) {
                    return;
                }
                // Stores the new state, the opposite of isCare, so screens reading careMap see the
                // change.
                SubscribeActionUtil.careMap.put(id, !isCare);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putBoolean("is_care", !isCare);
                // Carries the id and the new is_care value to receivers of this event.
                EventUtil.getInstance().post("community3_attention_sign", "community3_attention_action", bundle);
                // The caller's listener runs last, after the shared state and the event are
                // updated. It may be null.
                if (listener != null) {
                    listener.successResponse(response);
                }
            }
        }, null);
    }

    /**
     * Shared by getAnchorList and getMemberList: binds each item to ZhuboInfo, then replaces its
     * picture with one built from "avatar".
     */
    private static ArrayList<ZhuboInfo> toAnchors(String response) {
        ArrayList<ZhuboInfo> list = new ArrayList<>();
        JSONArray array = toArray(response);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            ZhuboInfo info = object.toJavaObject(ZhuboInfo.class);
            info.setPicUrl(toPic(object.get("avatar")));
            list.add(info);
        }
        return list;
    }

    /**
     * Accepts only a top-level JSON array. A JSON object, a plain value or a null result all give
     * a new empty array; for example, "{\"error\":1}" gives an empty array.
     */
    private static JSONArray toArray(String response) {
        try {
            Object json = JSON.parse(response);
            return json instanceof JSONArray ? (JSONArray) json : new JSONArray();
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    /** A picture given as a URL or as {url} / {host, dir, filepath, filename} with imgwidth, imgheight. */
    private static IndexPicBean toPic(Object value) {
        // A string is taken as the whole URL, with no width or height.
        if (value instanceof String) {
            IndexPicBean pic = new IndexPicBean();
            pic.setUrl((String) value);
            return pic;
        }
        // Null, numbers, arrays and any other type give no picture.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        IndexPicBean pic = new IndexPicBean();
        String url = object.getString("url");
        // Without "url", the address joins the four parts in order, with missing parts as empty.
        // For example, host "h/", dir "d/", filepath "f/" and filename "n.jpg" give "h/d/f/n.jpg".
        if (url == null) {
            url = part(object, "host") + part(object, "dir") + part(object, "filepath") + part(object, "filename");
        }
        pic.setUrl(url);
        // Width and height are read as strings, so numeric values become their text, and a missing
        // one stays null.
        pic.setImgwidth(object.getString("imgwidth"));
        pic.setImgheight(object.getString("imgheight"));
        return pic;
    }

    /**
     * Returns "" for a missing key, so joining never inserts the text "null".
     */
    private static String part(JSONObject object, String key) {
        String value = object.getString(key);
        return value == null ? "" : value;
    }
}
