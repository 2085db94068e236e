/*
 * Stores and reads the last playback position for each video URL in the FinalDb table of
 * DBVideoProcessBean rows. Saving updates the first matching row or inserts a new one, and clear
 * removes rows from that table.
 */
package com.zenbefen.android.factory.util.videoprocess;

import android.text.TextUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class VideoProcessUtil {

    public static void saveVideoPosition(FinalDb finalDb, String videoUrl, long play_position){
        // An empty URL is neither stored nor updated.
        if (TextUtils.isEmpty(videoUrl)){
            return;
        }

        // Updates the first row found for this URL, or else inserts one.
        DBVideoProcessBean bean = queryBeanByVideoUrl(finalDb, videoUrl);
        if (bean != null){
            bean.setLastPlayPosition(play_position);
            finalDb.update(bean);
        }else {
            DBVideoProcessBean processBean = new DBVideoProcessBean();
            processBean.setVideoUrl(videoUrl);
            processBean.setLastPlayPosition(play_position);
            finalDb.save(processBean);
        }
    }

    public static DBVideoProcessBean queryBeanByVideoUrl(FinalDb finalDb, String videoUrl){
        try {
            // 转义单引号,避免拼接出错误的 SQL
            List<DBVideoProcessBean> list = finalDb.findAllByWhere(DBVideoProcessBean.class, "videoUrl='"+String.valueOf(videoUrl).replace("'", "''")+"'");
            // Only the first match is used; any database or query exception is printed and yields
            // null.
            if (list!= null && list.size()>0){
               return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long queryPositionByVideoUrl(FinalDb finalDb, String videoUrl){
        try {
            // A URL with no row, or a failed query, reads as position 0. A null URL is queried as
            // the text "null" through String.valueOf.
            List<DBVideoProcessBean> list = finalDb.findAllByWhere(DBVideoProcessBean.class, "videoUrl='"+String.valueOf(videoUrl).replace("'", "''")+"'");
            if (list!= null && list.size()>0){
                DBVideoProcessBean bean = list.get(0);
                return bean.getLastPlayPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void clear(FinalDb finalDb){
        // Passes a null where-clause to deleteByWhere for the DBVideoProcessBean table.
        finalDb.deleteByWhere(DBVideoProcessBean.class, null);
    }

}
