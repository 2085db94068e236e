/*
 * Decides what the current user may do with a forum post, and sends the delete request. Manager
 * rights come from matching the forum title against the list of forums the user manages. Author
 * rights come from comparing the post's user id with Variable.SETTING_USER_ID. detelePostAction
 * reports success both with a toast and with an EventUtil post that carries the id.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rights and requests of the community screens.
 */
public class CommunityRequestUtil {

    /** Whether the user manages the forum of that title (manageList: the forums the user manages). */
    public static boolean isManager(ArrayList<CommunityBBSBean> manageList, String forumTitle) {
        if (manageList == null || TextUtils.isEmpty(forumTitle)) {
            return false;
        }
        for (CommunityBBSBean bean : manageList) {
            // Forums are matched by title, not by id, so any managed forum with an equal title
            // counts.
            if (TextUtils.equals(forumTitle, bean.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows manage (set) and delete, with their dividers, to a manager of the forum; delete alone
     * to the author (userId); neither to others.
     */
    public static void showVisibility(ArrayList<CommunityBBSBean> manageList, String forumTitle, String userId,
                                      View set, View delete, View setLine, View deleteLine) {
        boolean manager = isManager(manageList, forumTitle);
        // An empty userId never counts as the author, even when SETTING_USER_ID is also empty.
        boolean author = !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID);
        Util.setVisibility(set, manager ? View.VISIBLE : View.GONE);
        Util.setVisibility(setLine, manager ? View.VISIBLE : View.GONE);
        // Managers get delete as well, so a manager who is also the author sees both buttons.
        Util.setVisibility(delete, manager || author ? View.VISIBLE : View.GONE);
        Util.setVisibility(deleteLine, manager || author ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the post or reply id ("bbs_post_delete", type as sent: 1 a reply); on success tells
     * the user and posts bbs_sign / EVENTBUS_ACTION_DELETE with the id.
     */
    public static void detelePostAction(final Context context, Map<String, String> api_data, final String id, int type) {
        // The path comes from api_data or from the global api map, and getUrl has already added
        // "?", so both parameters join with "&".
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_delete") + "&id=" + id + "&type=" + type;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that ValidateHelper.isHogeValidData rejects ends here, with no toast
                // or event from this method.
                if (ValidateHelper.isHogeValidData(context, response)) {
                    CustomToast.showToast(context, "删除成功", 102);
                    EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_DELETE", id);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Runs only when the request fails; no delete event is posted in that case.
                CustomToast.showToast(context, "删除失败", 101);
            }
        });
    }
}
