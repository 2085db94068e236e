/*
 * checkPraise and onPraiseAction read and write DBPraiseBean rows through the FinalDb the caller
 * passes, keyed by the pair of id and module id. isPraise defers to NewsDetailLocalPraiseUtil.
 * onPraiseAction keeps one row per pair and then sends a like report built by NewsReportDataUtil.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Likes kept on the device (the DBPraiseBean table that NewsDetailLocalPraiseUtil also keeps), for lists
 * whose likes the server does not count.
 */
public class CommomLocalPraiseUtil {

    /** The local like of an item, or null. A null id or module id matches as the text "null", as in NewsDetailLocalPraiseUtil. */
    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String module_id) {
        List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, "id=? and module_id=?",
                new String[]{String.valueOf(id), String.valueOf(module_id)});
        // Only the first match is returned, and a null list from FinalDb counts as no like.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        return NewsDetailLocalPraiseUtil.isPraise(fdb, id, module_id);
    }

    /** Records the like with the item's count (replacing an older record) and reports it. */
    public static void onPraiseAction(Context context, FinalDb fdb, CloudStatisticsShareBean bean) {
        // Both keys are stored as text made by String.valueOf, so checkPraise called with the same
        // values finds the row.
        String id = String.valueOf(bean.getId());
        String moduleId = String.valueOf(bean.getModule_id());
        // Deleting first keeps at most one row per pair, so liking again replaces the stored count
        // instead of adding a row.
        fdb.deleteByWhere(DBPraiseBean.class, "id=? and module_id=?", id, moduleId);
        DBPraiseBean praise = new DBPraiseBean();
        praise.setId(id);
        praise.setModule_id(moduleId);
        praise.setPraiseNum(bean.getPraise_num());
        fdb.save(praise);
        // The report is sent only after the row is saved, with the like event type turned to text.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean, String.valueOf(StatsEventType.like)));
    }
}
