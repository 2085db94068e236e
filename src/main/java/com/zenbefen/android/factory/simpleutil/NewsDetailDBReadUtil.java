/*
 * Measures how long a detail stays open, from construction to destory(), and stores the elapsed
 * milliseconds through Util.save.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * The reading of a detail kept on the device: made when the detail shows, destory() (on leaving)
 * saves the milliseconds it was read under "read/" + its id.
 */
public class NewsDetailDBReadUtil {
    private final FinalDb fdb;
    private final String id;
    private final long start = System.currentTimeMillis();

    public NewsDetailDBReadUtil(FinalDb fdb, String id) {
        this.fdb = fdb;
        this.id = id;
    }

    public void destory() {
        // Example: built at time 1000 and ended at 6500, it saves "5500" under "read/" plus the
        // id.
        Util.save(fdb, DBDetailBean.class, String.valueOf(System.currentTimeMillis() - start), "read/" + id);
    }
}
