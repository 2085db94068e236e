/*
 * Turns the answer to a comment post into ScoreBeans, taking the state and copywriting_credit of
 * each object.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses comment answers. */
public class CommentJsonUtil {

    /**
     * The credit of a posted comment: one ScoreBean (state, copywriting_credit) per object of the answer,
     * which is an array of them or one object. Null when the answer is not JSON.
     */
    public static List<ScoreBean> getScore(String json) {
        try {
            // A null answer fails here and is caught, so the method returns null.
            String text = json.trim();
            // A single object is wrapped in an array so both shapes run through one loop; e.g.
            // {"state":"1"} becomes a one-element list.
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            List<ScoreBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ScoreBean bean = null;
                if (object != null) {
                    bean = new ScoreBean();
                    bean.setState(JsonUtil.parseJsonBykey(object, "state"));
                    bean.setCopywriting_credit(JsonUtil.parseJsonBykey(object, "copywriting_credit"));
                }
                // An element that is not an object adds null, which keeps list positions aligned
                // with the array.
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
