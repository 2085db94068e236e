/*
 * Parses the answer of a services-module list into MXUDataBean items that carry only their
 * picture. Each array element becomes one bean, whose "indexpic" object supplies the URL (through
 * JsonUtil.getIndexPic) and the width and height as read by JsonUtil.parseJsonBykey.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of the services (apps) modules.
 */
public class AppsModuleJsonUtil {

    /** The items of a picture list (an array of items with "indexpic"); null when it can't be read. */
    public static List<MXUDataBean> getIndexList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<MXUDataBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws, and then the whole list is dropped and
                // null is returned.
                JSONObject item = array.getJSONObject(i);
                MXUDataBean bean = new MXUDataBean();
                JSONObject pic = item.optJSONObject("indexpic");
                // A bean without indexpic is still added, so list positions match the array.
                if (pic != null) {
                    IndexPicBean indexPic = new IndexPicBean();
                    indexPic.setUrl(JsonUtil.getIndexPic(pic));
                    indexPic.setImgwidth(JsonUtil.parseJsonBykey(pic, "imgwidth"));
                    indexPic.setImgheight(JsonUtil.parseJsonBykey(pic, "imgheight"));
                    bean.setIndexpic(indexPic);
                }
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
