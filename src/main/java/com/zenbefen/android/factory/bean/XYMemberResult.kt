/*
 * Parses a member response and converts it to UserBean. The id comes from the constructor. parse
 * fills the other fields from the JSON "result" object and decodes the nested verified, info and
 * third_bind parts with Gson. toUserBean reads those fields, so calling it before parse yields the
 * id with only blank or null values.
 */
package com.zenbefen.android.factory.bean

import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.json.GsonUtil
import com.zenbefen.android.factory.util.json.JsonUtil
import org.json.JSONObject

data class XYMemberResult(
        val id: String?,
) {
    /**
     * Each string starts as "" and is overwritten by parse with whatever JsonUtil.parseJsonBykey
     * returns for its key.
     */
    var company_id: String? = ""
    var service_id: String? = ""
    var member_name: String? = ""
    var role_id: String? = ""
    var member_value: String? = ""
    var member_integral: String? = ""
    var member_nickname: String? = ""
    var member_avatar: String? = ""
    var member_status: String? = ""
    var member_sex: String? = ""
    var member_mobile: String? = ""
    var member_email: String? = ""
    var member_sex_text: String? = ""
    var member_status_text: String? = ""
    var member_verified: XYMemberVerified? = null
    var info: XYMemberInfo? = null
    var third_bind: List<XYMemberThirdBind>? = null


    /**
     * Empty input returns with every field unchanged. Any exception is caught and printed, and
     * fields assigned before the failure keep their new values. If "result" is missing, root is
     * null and root.optJSONArray throws at the latest.
     */
    fun parse(json: String?) {
        if (Util.isEmpty(json)) return
        try {
            val jsonObject = JSONObject(json)
            val root = jsonObject.optJSONObject("result")
            company_id = JsonUtil.parseJsonBykey(root, "company_id")
            service_id = JsonUtil.parseJsonBykey(root, "service_id")
            member_name = JsonUtil.parseJsonBykey(root, "member_name")
            role_id = JsonUtil.parseJsonBykey(root, "role_id")
            member_value = JsonUtil.parseJsonBykey(root, "member_value")
            member_integral = JsonUtil.parseJsonBykey(root, "member_integral")
            member_nickname = JsonUtil.parseJsonBykey(root, "member_nickname")
            member_avatar = JsonUtil.parseJsonBykey(root, "member_avatar")
            member_status = JsonUtil.parseJsonBykey(root, "member_status")
            member_sex = JsonUtil.parseJsonBykey(root, "member_sex")
            member_mobile = JsonUtil.parseJsonBykey(root, "member_mobile")
            member_email = JsonUtil.parseJsonBykey(root, "member_email")
            member_sex_text = JsonUtil.parseJsonBykey(root, "member_sex_text")
            member_status_text = JsonUtil.parseJsonBykey(root, "member_status_text")
            val verifiedJson = JsonUtil.parseJsonBykey(root, "member_verified")
            // Nested objects come back as strings and are decoded only when non-empty. An absent
            // key keeps the earlier value, which is null on a fresh object.
            if (!Util.isEmpty(verifiedJson)) {
                member_verified = GsonUtil.instance.fromJson(verifiedJson, XYMemberVerified::class.java)
            }
            val infoJson = JsonUtil.parseJsonBykey(root, "info")
            if (!Util.isEmpty(infoJson)) {
                info = GsonUtil.instance.fromJson(infoJson, XYMemberInfo::class.java)
            }
            val thirdBindArray = root.optJSONArray("third_bind")
            // Each element is turned into a string and then decoded by Gson. Null results are
            // skipped, so the list can be shorter than the array. A missing or empty array leaves
            // third_bind untouched.
            if (thirdBindArray != null && thirdBindArray.length() > 0) {
                val list = mutableListOf<XYMemberThirdBind>()
                for (k in 0 until thirdBindArray.length()) {
                    val item = GsonUtil.instance.fromJson(thirdBindArray.optString(k), XYMemberThirdBind::class.java)
                    item?.let { list.add(it) }
                }
                third_bind = list
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fields taken from info become null when info is null.
     */
    fun toUserBean(): UserBean {
        val bean = UserBean()
        bean.id = id
        bean.name = info?.real_name
        bean.nick_name = member_nickname
        bean.avatar = member_avatar
        bean.member_id = info?.member_id
        // Uses the display text, not the member_sex code.
        bean.sex = member_sex_text
        bean.address = info?.address
        bean.birthday = info?.birthday
        bean.avatar_status = member_verified?.avatar_status
        bean.mobile = member_mobile
        // Any non-empty mobile gives "1"; a null or "" mobile gives "0".
        bean.is_bind_mobile = if(!member_mobile.isNullOrEmpty()) "1" else "0"
        // bindPlats is always a list, empty when third_bind is null. Each entry maps bind_type to
        // type and third_openid to platform_id.
        bean.bindPlats = arrayListOf<BindPlatBean>().apply {
            third_bind?.forEach {
                val item = BindPlatBean()
                item.type = it.bind_type
                item.platform_id = it.third_openid
                add(item)
            }
        }
        return bean
    }
}
