/*
 * Member profile details; XYMemberResult decodes them from "info" and copies several into
 * UserBean.
 */
package com.zenbefen.android.factory.bean

data class XYMemberInfo(
        val id: String?,
        val member_id: String?,
        val real_name: String?,
        val address: String?,
        val birthday: String?,
        val wechat: String?,
        val qq: String?,
        val alipay: String?,
)
