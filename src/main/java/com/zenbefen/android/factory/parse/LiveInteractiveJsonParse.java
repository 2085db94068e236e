/*
 * Turns a channel_detail answer into channel beans for the live interactive screen, filling each
 * one through LiveJsonParse.fillChannel. Unlike LiveJsonParse.getChannelData, it lets parse errors
 * reach the caller.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the live interactive screen's channel ("channel_detail": an object or an array).
 */
public class LiveInteractiveJsonParse {

    public static List<ComLiveInteractiveChannelBean> getChannelData(String json) throws Exception {
        List<ComLiveInteractiveChannelBean> list = new ArrayList<>();
        // A leading brace means a single object, which is wrapped in a one-item array so both
        // shapes share the loop below.
        JSONArray array = json.trim().startsWith("{") ? new JSONArray().put(new JSONObject(json)) : new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            ComLiveInteractiveChannelBean bean = new ComLiveInteractiveChannelBean();
            LiveJsonParse.fillChannel(array.getJSONObject(i), bean);
            list.add(bean);
        }
        return list;
    }
}
