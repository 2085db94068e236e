/*
 * Mutable holder for editable user profile fields. Each field is nullable, starts as null and,
 * through @JvmField, is a plain public field to Java.
 */
package com.zenbefen.android.factory.bean

class ChangeUserInfo {
    @JvmField
    var iden: String? = null

    @JvmField
    var nickName: String? = null

    @JvmField
    var birthday: String? = null

    @JvmField
    var realname: String? = null

    @JvmField
    var sex: String? = null

    @JvmField
    var address: String? = null

    @JvmField
    var unit: String? = null

    @JvmField
    var workPlace: String? = null

    @JvmField
    var brief: String? = null
    @JvmField
    var extentionBean: ExtentionBean? = null
}
