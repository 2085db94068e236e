/*
 * Both public parsers share one generic loop, and the flag chooses the bean type that the caller's
 * return type expects. If parsing fails partway, the rows already parsed are kept, because the
 * exception is caught outside the loop and the list is still returned.
 */
package com.zenbefen.android.factory.json;

import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the user centre's answers. Answers that are not a JSON array give an empty list.
 */
public class User19JsonUtil {

    /** "userInfo/comment": [{id, content, title, create_time, user_name, avatar}, ...] */
    public static ArrayList<User19CommentBean> getCommentList(String json) {
        return parse(json, true);
    }

    /** "userInfo/my_comment": [{id, content, title, create_time}, ...] */
    public static ArrayList<User19Bean> getCommentList2(String json) {
        return parse(json, false);
    }

    /** Beans of the array; User19CommentBeans with the writer's name and avatar when withUser. */
    @SuppressWarnings("unchecked")
    private static <T extends User19Bean> ArrayList<T> parse(String json, boolean withUser) {
        ArrayList<T> list = new ArrayList<>();
        try {
            // Each key is read through JsonUtil.parseJsonBykey on the row object, so absent keys
            // are left to that helper.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                User19Bean bean = withUser ? new User19CommentBean() : new User19Bean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                if (withUser) {
                    ((User19CommentBean) bean).setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                    ((User19CommentBean) bean).setAvatar(JsonUtil.parseJsonBykey(obj, "avatar"));
                }
                list.add((T) bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
