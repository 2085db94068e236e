/*
 * A generic envelope; its concrete subclasses fix the result type for each member-service call.
 */
package com.zenbefen.android.factory.bean

/**
 * The member service's answer: ok / error_code 0 on success, else error_message, and the result.
 */
open class XYBaseResp<T> {
    /**
     * With these defaults, a body that omits ok reads as not successful, even though error_code
     * keeps its default of 0.
     */
    var ok: Boolean = false
    var error_code: Int = 0
    var error_message: String? = null
    var result: T? = null
}

class XYBaseRespDefault : XYBaseResp<Any>()

/**
 * Each subclass binds T in its supertype, so a converter given only the subclass can still resolve
 * the type of result.
 */
class XYLoginResp : XYBaseResp<XYLoginResult>()

class XYSnsCheckBindResp : XYBaseResp<XYSnsCheckBindResult>()

/** The openid to bind a mobile number to when the third-party account has none yet. */
data class XYSnsCheckBindResult(val openid: String?)

class XYSnsListResp : XYBaseResp<XYSnsListResult>()

data class XYSnsListResult(val sns: List<XYSnsItem?>?)

/** A third-party sign-in platform: its key (qq, sina, weixin ...) and title. */
data class XYSnsItem(val config_key: String?, val config_title: String?)

data class XYMemberVerified(val avatar_status: String?)

data class XYMemberThirdBind(val bind_type: String?, val third_openid: String?)

/** A profile field that the configuration adds: its name and value. */
data class ExtentionBean(var field: String, var value: String?)
