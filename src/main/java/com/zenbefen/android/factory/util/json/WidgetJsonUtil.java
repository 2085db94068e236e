/*
 * Turns the system-message answer into MessageBeans. Each field is read with
 * JsonUtil.parseJsonBykey, so missing or null fields become "".
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.MessageBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the user centre widgets' answers.
 */
public class WidgetJsonUtil {

    /** System messages: [{id, title, content, create_time}, ...]; anything else gives an empty list. */
    public static ArrayList<MessageBean> getMessageList(String json) {
        ArrayList<MessageBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MessageBean bean = new MessageBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
