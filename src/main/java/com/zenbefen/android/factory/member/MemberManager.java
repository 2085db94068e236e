/*
 * Signed-in state is read from Variable.SETTING_USER_TOKEN being non-empty, and onUserLogin fills
 * the SETTING_USER_* fields from a UserBean, then posts the success that LoginUtil passes on.
 */
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.variable.Variable;

import org.greenrobot.eventbus.EventBus;

/** The signed-in user, kept in Variable's SETTING_USER_* fields; the token marks a signed-in user. */
public class MemberManager {

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /** Takes over the user and its token and posts a successful LoginEvent. */
    public static void onUserLogin(Context context, UserBean user) {
        // A null field becomes "", so readers of these fields never see null from this path.
        Variable.SETTING_USER_ID = user.getId() == null ? "" : user.getId();
        Variable.SETTING_USER_NAME = user.getNick_name() == null ? "" : user.getNick_name();
        Variable.SETTING_USER_MOBILE = user.getMobile() == null ? "" : user.getMobile();
        Variable.SETTING_USER_AVATAR = user.getAvatar() == null ? "" : user.getAvatar();
        // An answer without a token keeps the previous token, so whether the user counts as signed
        // in depends on that earlier value.
        if (!TextUtils.isEmpty(user.getAccess_token())) {
            Variable.SETTING_USER_TOKEN = user.getAccess_token();
        }
        // The event is posted whether or not a token was given.
        EventBus.getDefault().post(new LoginEvent(true));
    }
}
