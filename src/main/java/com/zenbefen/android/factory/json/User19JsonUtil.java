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
        ArrayList<User19CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                User19CommentBean bean = new User19CommentBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setAvatar(JsonUtil.parseJsonBykey(obj, "avatar"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** "userInfo/my_comment": [{id, content, title, create_time}, ...] */
    public static ArrayList<User19Bean> getCommentList2(String json) {
        ArrayList<User19Bean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                User19Bean bean = new User19Bean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
