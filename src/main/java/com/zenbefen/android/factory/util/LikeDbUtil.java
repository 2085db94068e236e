/*
 * Stores likes as LikeBean rows in a FinalDb, and looks them up and deletes them by the same
 * user_id and content_id condition. saveSupportDate adds a row without checking, so repeated saves
 * give several rows, which one delete removes together.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LikeBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * Likes kept on the device, by user and content id.
 */
public class LikeDbUtil {

    /** The user's likes of the content (empty: not liked). */
    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb fdb, String userId, String contentId) {
        return new ArrayList<>(fdb.findAllByWhere(LikeBean.class, "user_id=? and content_id=?", new String[]{userId, contentId}));
    }

    public static void deleteLikeDate(FinalDb fdb, String userId, String contentId) {
        // Removes every matching row, duplicates included.
        fdb.deleteByWhere(LikeBean.class, "user_id=? and content_id=?", userId, contentId);
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String contentId, String userId) {
        LikeBean bean = new LikeBean();
        // sign is stored but is never part of a lookup here.
        bean.setSign(sign);
        bean.setContent_id(contentId);
        bean.setUser_id(userId);
        fdb.save(bean);
    }
}
