/*
 * update writes ExtendBean rows through the app's FinalDb, storing the JSON and the save time in
 * milliseconds as text.
 */
package com.zenbefen.android.factory.util.extend;

import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * Items the user opened, kept on the device as their JSON by content id (e.g. for a history).
 */
public class ExtendDBUtil {

    /** A kept item (FinalDb table). */
    public static class ExtendBean {
        private int id;
        private String content_id;
        private String data;
        private String save_time;
    }

    /** Keeps the item's JSON under its id, replacing what was kept for that id. */
    public static void update(String json, String id) {
        FinalDb fdb = Util.getFinalDb();
        ExtendBean bean = new ExtendBean();
        bean.content_id = id;
        bean.data = json;
        bean.save_time = String.valueOf(System.currentTimeMillis());
        // Deleting the id's rows before saving keeps at most one row per content id, and the new
        // row carries a fresh save_time.
        fdb.deleteByWhere(ExtendBean.class, "content_id=?", String.valueOf(id));
        fdb.save(bean);
    }
}
