/*
 * Records and checks local likes of news items as DBPraiseBean rows in FinalDb, one row per id and
 * module_id pair, with the where clauses built as SQL text from escaped values.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 新闻详情 点赞 本地处理工具类
 */

public class NewsDetailLocalPraiseUtil {
    public static void onPraiseAction(NewsDetailSimpleUtil simpleUtil, FinalDb fdb, NewsDetailBean mDetailBean) {
        //本地记录点赞：先删除旧记录，再保存
        DBPraiseBean bean = new DBPraiseBean();
        bean.setId(mDetailBean.getId());
        bean.setModule_id(mDetailBean.getModule_id());
        // Deleting any matching row before saving keeps a repeated like from leaving two rows for
        // the same pair.
        String where = "id='" + escape(mDetailBean.getId()) + "' and module_id='" + escape(mDetailBean.getModule_id()) + "'";
        fdb.deleteByWhere(DBPraiseBean.class, where);
        fdb.save(bean);
        //点赞成功后的统计
        simpleUtil.onStatiticsAction(mDetailBean, StatsEventType.like + "");
    }

    public static void canclePraiseAction(FinalDb fdb, String id, String module_id) {
        //取消点赞，本地删除相应的点赞记录
        String where = "id='" + escape(id) + "' and module_id='" + escape(module_id) + "'";
        fdb.deleteByWhere(DBPraiseBean.class, where);
    }

    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        //返回本地是否点赞
        String where = "id='" + escape(id) + "' and module_id='" + escape(module_id) + "'";
        try {
            List<DBPraiseBean> reslutList = fdb.findAllByWhere(DBPraiseBean.class, where);
            if (reslutList != null && reslutList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //转义 SQL 字符串字面量中的单引号
    private static String escape(String value) {
        // Doubling a single quote keeps it inside the SQL literal, so O'Neil becomes O''Neil; a
        // null stays null, and concatenation then puts the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
