/*
 * Converts server JSON into beans for a services page: a background image with named groups of
 * modules, the module lists themselves, and a weather summary. Image URLs are built throughout by
 * joining host, dir, filepath and filename from an image object. getWXLifeModuleBean hands each
 * group's modules string to getModuleData, which also records each module's name in
 * SharedPreferenceService under m_ plus its module id. Parse errors are caught rather than thrown,
 * so callers receive null, an empty list or a partly filled bean.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.Apps14LifeModuleBean;
import com.zenbefen.android.factory.bean.Apps14WeatherBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Apps14JsonParse {
    /**
     * Returns null only for empty or unparseable input. Once the top-level object parses, a bean
     * is returned even if later keys fail.
     */
    public static Apps14LifeModuleBean getWXLifeModuleBean(String jsonStr) {
        if (Util.isEmpty(jsonStr)) {
            return null;
        }
        Apps14LifeModuleBean apps14LifeModuleBean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            apps14LifeModuleBean = new Apps14LifeModuleBean();

            // 背景图
            if (!Util.isEmpty((JsonUtil.parseJsonBykey(jsonObject, "back_img")))) {
                // The presence test reads back_img as a string, but getJSONObject needs an object
                // here. If back_img is not an object, the exception also skips the module list,
                // and the bean is returned with neither set.
                JSONObject back_img = jsonObject.getJSONObject("back_img");
                // For example, host "h/", dir "d/", filepath "p/" and filename "f.png" join to
                // "h/d/p/f.png".
                String back_img_str = JsonUtil.parseJsonBykey(back_img, "host") + JsonUtil.parseJsonBykey(back_img, "dir") + JsonUtil.parseJsonBykey(back_img, "filepath") + JsonUtil.parseJsonBykey(back_img, "filename");
                apps14LifeModuleBean.setBack_img(back_img_str);
            }

            // A missing module key throws, which leaves the bean without a group list.
            JSONArray jsonArray = jsonObject.getJSONArray("module");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<LifeModuleBean> lifeModuleBeans = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject moduleObj = jsonArray.getJSONObject(i);
                    if (moduleObj != null) {
                        LifeModuleBean lifeModuleBean = new LifeModuleBean();
                        lifeModuleBean.setName(JsonUtil.parseJsonBykey(moduleObj, "name"));
                        lifeModuleBean.setColor(JsonUtil.parseJsonBykey(moduleObj, "color"));

                        // Each group's modules value is read as a string and parsed on its own. A
                        // failure here only leaves that group's modules unset, and the group is
                        // still added.
                        try {
                            String moduleData = moduleObj.getString("modules");
                            List<ModuleBean> list = getModuleData(moduleData, BaseApplication.getInstance());
                            lifeModuleBean.setModules(list);
                        } catch (Exception e) {
                        }
                        lifeModuleBeans.add(lifeModuleBean);
                    }
                }
                apps14LifeModuleBean.setLifeModuleBeans(lifeModuleBeans);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps14LifeModuleBean;
    }

    /**
     * Returns null for unparseable input or an empty array, and a filled list on success. If any
     * entry fails after the list was created, it returns an empty list, discarding the entries
     * parsed before the failure.
     */
    public static List<ModuleBean> getModuleData(String jsonStr, Context context) {
        List<ModuleBean> moduleBeans = null;
        SharedPreferenceService mSp = SharedPreferenceService.getInstance(context);
        try {
            JSONArray j = new JSONArray(jsonStr);
            if (j.length() <= 0) {
                return null;
            }
            moduleBeans = new ArrayList<>();
            int length = j.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = j.getJSONObject(i);
                if (jsonObject != null) {
                    ModuleBean moduleBean = new ModuleBean();
                    moduleBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    moduleBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                    moduleBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                    moduleBean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
                    moduleBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "url"));
                    moduleBean.setIs_new_module(JsonUtil.parseJsonBykey(jsonObject, "is_new_module"));
                    moduleBean.setIs_open(JsonUtil.parseJsonBykey(jsonObject, "is_open"));
                    moduleBean.setIs_space(JsonUtil.parseJsonBykey(jsonObject, "is_space"));
                    // icon, icon1 and icon2 are each optional, and each one present sets force
                    // again, so the last present wins. For example, if icon and icon2 are present,
                    // icon2's force is the one kept.
                    try {
                        JSONObject iconObj = jsonObject.getJSONObject("icon");
                        moduleBean.setForce(JsonUtil.parseJsonBykey(iconObj, "force"));
                        String icon = JsonUtil.parseJsonBykey(iconObj, "host") + JsonUtil.parseJsonBykey(iconObj, "dir") + JsonUtil.parseJsonBykey(iconObj, "filepath") + JsonUtil.parseJsonBykey(iconObj, "filename");
                        moduleBean.setIcon(icon);
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject iconObj = jsonObject.getJSONObject("icon1");
                        moduleBean.setForce(JsonUtil.parseJsonBykey(iconObj, "force"));
                        String icon1 = JsonUtil.parseJsonBykey(iconObj, "host") + JsonUtil.parseJsonBykey(iconObj, "dir") + JsonUtil.parseJsonBykey(iconObj, "filepath") + JsonUtil.parseJsonBykey(iconObj, "filename");
                        moduleBean.setIcon1(icon1);
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject iconObj = jsonObject.getJSONObject("icon2");
                        moduleBean.setForce(JsonUtil.parseJsonBykey(iconObj, "force"));
                        String icon2 = JsonUtil.parseJsonBykey(iconObj, "host") + JsonUtil.parseJsonBykey(iconObj, "dir") + JsonUtil.parseJsonBykey(iconObj, "filepath") + JsonUtil.parseJsonBykey(iconObj, "filename");
                        moduleBean.setIcon2(icon2);
                    } catch (Exception e) {
                    }

                    moduleBeans.add(moduleBean);

                    // Names are persisted as m_ plus module_id, and entries without an id or a
                    // name are skipped. These writes are not undone if a later entry fails and the
                    // list is cleared.
                    if (!TextUtils.isEmpty(moduleBean.getModule_id()) && !TextUtils.isEmpty(moduleBean.getName())) {
                        mSp.put("m_" + moduleBean.getModule_id(), moduleBean.getName());
                    }
                }
            }
        } catch (Exception e) {
            if (moduleBeans != null) {
                moduleBeans.clear();
            }
        }
        return moduleBeans;
    }


    /**
     * All fields are read under the basic object, and only the first daily_forecast entry supplies
     * the maximum and minimum temperatures.
     */
    public static Apps14WeatherBean getWeatherInfo(String json) {
        JSONObject jsonObject;
        Apps14WeatherBean apps14WeatherBean = null;
        try {
            // Empty input gives null. A missing required key throws JSONException, which is
            // swallowed: before the bean exists this returns null, and afterwards it returns a
            // partly filled bean.
            if (Util.isEmpty(json)) {
                return null;
            }

            // 天气信息获取
            jsonObject = new JSONObject(json).getJSONObject("basic");
            if (jsonObject == null) {
                return null;
            }
            apps14WeatherBean = new Apps14WeatherBean();
            apps14WeatherBean.setAreaCurrent(JsonUtil.parseJsonBykey(jsonObject, "city_name"));

            JSONArray jsonArray = jsonObject.getJSONArray("daily_forecast");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject forecastObj = jsonArray.getJSONObject(0);
                if (forecastObj != null) {
                    JSONObject tmpObj = forecastObj.getJSONObject("tmp");
                    apps14WeatherBean.setTmpMax(JsonUtil.parseJsonBykey(tmpObj, "max"));
                    apps14WeatherBean.setTmpMin(JsonUtil.parseJsonBykey(tmpObj, "min"));
                }
            }
            JSONObject nowObj = jsonObject.getJSONObject("now");
            if (nowObj != null) {
                // The current temperature, humidity and condition text come from now. A non-empty
                // cond.icon also supplies the icon URL, its width and height, and the typeface.
                apps14WeatherBean.setTmpCurrent(JsonUtil.parseJsonBykey(nowObj, "tmp"));

                apps14WeatherBean.setHumidity(JsonUtil.parseJsonBykey(nowObj, "hum"));
                JSONObject condObj = nowObj.getJSONObject("cond");
                if (condObj != null) {
                    apps14WeatherBean.setWeatherStatus(JsonUtil.parseJsonBykey(condObj, "txt"));
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(condObj, "icon"))) {
                        JSONObject iconObj = condObj.getJSONObject("icon");
                        IndexPicBean indexPicBean = new IndexPicBean();
                        String indexicon = JsonUtil.parseJsonBykey(iconObj, "host") + JsonUtil.parseJsonBykey(iconObj, "dir") + JsonUtil.parseJsonBykey(iconObj, "filepath")
                                + JsonUtil.parseJsonBykey(iconObj, "filename");
                        indexPicBean.setUrl(indexicon);
                        indexPicBean.setImgwidth(JsonUtil.parseJsonBykey(iconObj, "imgwidth"));
                        indexPicBean.setImgheight(JsonUtil.parseJsonBykey(iconObj, "imgheight"));
                        apps14WeatherBean.setWeatherIcon(indexPicBean);
                        apps14WeatherBean.setTypeface(JsonUtil.parseJsonBykey(iconObj, "typeface"));
                    }
                }
            }
            // 生活指数
            JSONObject suggestionObj = jsonObject.getJSONObject("suggestion");
            if (suggestionObj != null) {
                // Only the uv brief is taken from suggestion, stored as the ultraviolet value.
                JSONObject uvObj = suggestionObj.getJSONObject("uv");
                apps14WeatherBean.setUltraviolet(JsonUtil.parseJsonBykey(uvObj, "brf"));

            }
        } catch (JSONException e) {
        }
        return apps14WeatherBean;
    }


}
