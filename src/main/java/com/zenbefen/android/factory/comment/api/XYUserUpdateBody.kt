/*
 * Builds a user update body that splits profile fields into an info group and a main group, each
 * field nullable and defaulting to null, filled by the companion factory from a ChangeUserInfo.
 */
package com.zenbefen.android.factory.comment.api

import com.zenbefen.android.factory.bean.ChangeUserInfo

data class XYUserUpdateBody(var info: Info? = null, var main: Main? = null) {

    data class Info(
        var address: String? = null,
        var desc: String? = null,
        var birthday: String? = null
    )

    data class Main(
        var member_name: String? = null,
        var member_nickname: String? = null,
        var member_sex: String? = null
    )


    companion object {

        fun fromChangeUserInfo(changeUserInfo: ChangeUserInfo): XYUserUpdateBody {
            // Arguments are positional, so order matters: brief lands in desc, and reordering
            // would silently misplace values.
            val info = Info(changeUserInfo.address, changeUserInfo.brief, changeUserInfo.birthday)
            // realname becomes member_name, nickName becomes member_nickname and sex becomes
            // member_sex.
            val main = Main(
                changeUserInfo.realname,
                changeUserInfo.nickName,
                changeUserInfo.sex
            )

            return XYUserUpdateBody(info, main)
        }
    }

}
