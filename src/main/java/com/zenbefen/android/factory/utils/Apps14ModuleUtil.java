/*
 * Keeps a short list of recently used service modules in a FinalDb table, newest first, and
 * converts it to ModuleBean objects for display. addRecentlyService removes any row with the same
 * name, saves the new row and trims the table. getRecentlyList reads the rows back through
 * getRecentlyService. sendStatistics reports a module tap to the news statistics service.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;

import com.zenbefen.android.factory.bean.Apps14ModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class Apps14ModuleUtil {
    /**
     * 获取最近使用的服务
     */
    public static List<ModuleBean> getRecentlyList(FinalDb finalDb) {
        //从数据库当中找到常用服务的集合
        List<Apps14ModuleBean> listTemp = getRecentlyService(finalDb);
        // A missing or empty table yields null rather than an empty list.
        if (listTemp == null || listTemp.size() <= 0) {
            return null;
        }
        List<ModuleBean> mList = new ArrayList<>();
        for (int i = 0; i < listTemp.size(); i++) {
            Apps14ModuleBean sqlListBean = listTemp.get(i);
            if (sqlListBean != null) {
                ModuleBean moduleBean = new ModuleBean();
                moduleBean.setModule_id(sqlListBean.getModule_id());
                moduleBean.setName(sqlListBean.getModule_name());
                moduleBean.setIcon(sqlListBean.getModule_icon());
                moduleBean.setOutlink(sqlListBean.getOutlink());
                moduleBean.setType(sqlListBean.getType());
                mList.add(moduleBean);
            }
        }
        return mList;
    }

    /**
     * 从数据库查找常用服务
     */
    public static List<Apps14ModuleBean> getRecentlyService(FinalDb finalDb) {
        // Ordered by id descending, so the most recently saved row comes first.
        return finalDb.findAllByWhere(Apps14ModuleBean.class, null, "id", "desc");
    }

    /**
     * 添加近期使用的服务到数据库
     */
    public static void addRecentlyService(FinalDb finalDb, ModuleBean item) {
        // Any failure, such as a null item, is printed and leaves the table as the last completed
        // step left it.
        try {
            Apps14ModuleBean addBean = new Apps14ModuleBean();
            addBean.setModule_id(item.getModule_id());
            addBean.setModule_name(item.getName());
            addBean.setModule_icon(item.getIcon());
            addBean.setOutlink(item.getOutlink());
            addBean.setType(item.getType());

            // Duplicates are removed by module name, so re-adding a service moves it to the front
            // instead of creating a second row.
            String module_name = addBean.getModule_name();
            //删除已经存在的列表(转义单引号)
            finalDb.deleteByWhere(Apps14ModuleBean.class, "module_name='" + String.valueOf(module_name).replace("'", "''") + "'");
            //保存列表
            finalDb.save(addBean);
            List<Apps14ModuleBean> list = getRecentlyService(finalDb);
            // Caps the list at four. After a fifth distinct name is saved, the last row in
            // descending id order, which is the oldest, is deleted by name. For example, with A,
            // B, C and D stored and E added, the list reads E, D, C, B, A and A is removed.
            if (list != null && list.size() > 4) {
                String module_name1 = list.get(list.size() - 1).getModule_name();
                finalDb.deleteByWhere(Apps14ModuleBean.class, "module_name='" + String.valueOf(module_name1).replace("'", "''") + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear(FinalDb finalDb) {
        finalDb.deleteByWhere(Apps14ModuleBean.class, null);
    }

    public static void sendStatistics(Context context, String moduleId, String moduleName) {
        // The params start from the current tab name and the module name; the module id and the
        // apps page type, as text, are then added before sending.
        HashMap<String, Object> params = NewsReportDataUtil.getMenuActionParams(context, NewsReportDataUtil.getCurrentTabName(), moduleName);
        params.put("menu_id", moduleId);
        params.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
        HGLNewsReport.sendNewsReportWithDict(params);
    }

}
