/*
 * Drives the phone-number login and account screens: it sends SMS codes and counts down for
 * resending, logs in, resets passwords, checks and binds third-party accounts, logs out, unbinds,
 * changes the bound phone, lists third-party platforms and loads member data after login. Each
 * public method runs its network work through withIO. Some requests go through callback-based
 * DataRequestUtil calls wrapped as suspend functions; others go through a service from
 * HgServiceFactory. Responses are parsed with Gson, and outcomes are posted to the matching
 * LiveData or shown as a toast on the main thread. A login result is meant to be passed back into
 * getMemberInfo, which sets global tokens and then stores the user.
 */
package com.zenbefen.android.factory.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.app.zunyi.R
import com.google.gson.JsonSyntaxException
import com.zenbefen.android.factory.bean.XYBaseRespDefault
import com.zenbefen.android.factory.bean.XYLoginResp
import com.zenbefen.android.factory.bean.XYLoginResult
import com.zenbefen.android.factory.bean.XYMemberResult
import com.zenbefen.android.factory.bean.XYMobileCodeResp
import com.zenbefen.android.factory.bean.XYSnsCheckBindResp
import com.zenbefen.android.factory.bean.XYSnsCheckBindResult
import com.zenbefen.android.factory.bean.XYSnsItem
import com.zenbefen.android.factory.bean.XYSnsListResp
import com.zenbefen.android.factory.comment.api.XYBindPhoneBody
import com.zenbefen.android.factory.comment.api.XYLoginApiService
import com.zenbefen.android.factory.ext.withIO
import com.zenbefen.android.factory.member.MemberManager
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.DataRequestUtil
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.apiservice.HgServiceFactory
import com.zenbefen.android.factory.util.json.GsonUtil
import com.zenbefen.android.factory.util.json.JsonUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.util.CustomToast
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.LogUtil
import com.zenbefen.android.util.SharedPreferenceService
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class XYLoginViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * Shared request helper, obtained from the application context, behind postRequest, putRequest
     * and request.
     */
    private val mDataRequestUtil: DataRequestUtil = DataRequestUtil.getInstance(getApplication())
    /**
     * Receives the seconds left, from 60 down to 0, after a code is sent successfully.
     */
    val mobileCodeCountDownLiveData = MutableLiveData<Int>()
    /**
     * Null signals a failed login, whether from a server error or the failure block.
     */
    val loginLiveData = MutableLiveData<XYLoginResult?>()
    val resetPswLiveData = MutableLiveData<Boolean>()
    val resetPswErrorLiveData = MutableLiveData<String?>()
    val snsCheckBindPhoneLiveData = MutableLiveData<XYSnsCheckBindResult?>()
    val bindPhoneForThirdLiveData = MutableLiveData<XYLoginResult?>()
    val logOutLiveData = MutableLiveData<Boolean>()
    val unbindThirdLiveData = MutableLiveData<String?>()
    val changeBindPhoneLiveData = MutableLiveData<Boolean>()
    val snsListLiveData = MutableLiveData<List<XYSnsItem?>?>()
    /**
     * Set to true only after member data has been parsed and MemberManager has been told of the
     * login.
     */
    val loginSuccessCallbackLiveData = MutableLiveData<Boolean?>()

    fun sendMobileCode(tel: String) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_mobileCode")
            val map = hashMapOf<String, Any?>("mobile" to tel)
            val response: String = postRequest(url, map)
            val resp = GsonUtil.instance
                .fromJson<XYMobileCodeResp>(response, XYMobileCodeResp::class.java)
            // The countdown starts only when error_code is 0; any other code shows the server's
            // message and leaves the countdown untouched.
            if (resp.error_code == 0) {
                startCountDown()
            } else {
                showErrorToast(resp.error_message)
            }
        }
    }

    private fun startCountDown() {
        withIO {
            // Emits 61 values, one about every second; breaking on isActive stops posting once the
            // coroutine is cancelled.
            for (i in 60 downTo 0) {
                if (!isActive) break
                mobileCodeCountDownLiveData.postValue(i)
                delay(1000)
            }
        }
    }

    fun login(tel: String, code: String) {
        withIO({
            // This first block posts null and shows a generic toast, so observers hear of failures
            // such as the IOException postRequest raises.
            loginLiveData.postValue(null)
            showErrorToast()
        }) {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_authSignIn")
            // The SMS code travels in the password field.
            val map = hashMapOf<String, Any?>("account" to tel, "password" to code)
            val response: String = postRequest(url, map)
            val resp =
                GsonUtil.instance.fromJson<XYLoginResp>(response, XYLoginResp::class.java)
            if (resp.error_code == 0) {
                loginLiveData.postValue(resp.result)
            } else {
                loginLiveData.postValue(null)
                showErrorToast(resp.error_message)
            }
        }
    }

    /**
     * @param type 为 "1" 时调用 xy_passwordReset，否则调用 xy_updatePassword
     */
    fun resetPsw(type: String, tel: String, code: String, psw: String) {
        withIO {
            val url: String
            val map: HashMap<String, Any?>
            if (type == "1") {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_passwordReset")
                // The two endpoints name the same data differently: here code is sent as code,
                // while the other branch sends it as value with entity set to mobile.
                map = hashMapOf("mobile" to tel, "member_password" to psw, "code" to code)
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_updatePassword")
                map = hashMapOf(
                    "identification" to tel,
                    "member_password" to psw,
                    "entity" to "mobile",
                    "value" to code
                )
            }
            // Unlike the other calls, this one uses PUT.
            val response = putRequest(url, map)
            val resp =
                GsonUtil.instance.fromJson<XYLoginResp>(response, XYLoginResp::class.java)
            // Success is judged by ok here, not error_code. The error text goes to
            // resetPswErrorLiveData instead of a toast, so the screen decides how to show it.
            if (resp.ok) {
                resetPswLiveData.postValue(true)
            } else {
                resetPswLiveData.postValue(false)
                resetPswErrorLiveData.postValue(resp.error_message)
            }
        }
    }

    fun checkSnsBindPhone(type: String, token: String?, extra: Map<String, String>?) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_snsBind")
            // An unknown type maps to an empty tag, which is still sent.
            val platTag = getPlatTag(type)

            val map = hashMapOf<String, Any?>("type" to platTag, "code" to token.orEmpty())
            if (type == "sina") {
                // Only the sina login needs the uid from extra; if it is missing, an empty string
                // is sent.
                map["uid"] = extra?.get("uid") ?: ""
            }
            val response: String = postRequest(url, map)
            val resp = GsonUtil.instance
                .fromJson<XYSnsCheckBindResp>(response, XYSnsCheckBindResp::class.java)
            if (resp.error_code == 0) {
                snsCheckBindPhoneLiveData.postValue(resp.result)
            } else {
                showErrorToast(resp.error_message)
            }
        }
    }

    /**
     * 未绑定手机号的用户通过第三方登录
     */
    fun bindPhoneForThird(tel: String, code: String, openid: String) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_registerMobile")
            val map = hashMapOf<String, Any?>("mobile" to tel, "code" to code, "openid" to openid)
            val response: String = postRequest(url, map)
            val resp =
                GsonUtil.instance.fromJson<XYLoginResp>(response, XYLoginResp::class.java)
            if (resp.error_code == 0) {
                bindPhoneForThirdLiveData.postValue(resp.result)
            } else {
                showErrorToast(resp.error_message)
            }
        }
    }

    fun logOut(code: String) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_authLogout")
            // Stays null if createService or signOut throws, which sends control to the
            // network-error toast below.
            var xybrd: XYBaseRespDefault? = null
            try {
                val service: XYLoginApiService =
                    HgServiceFactory.createService(XYLoginApiService::class.java)
                xybrd = service.signOut(url, code)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (xybrd != null) {
                // Logout is judged by ok, not error_code.
                if (xybrd.ok) {
                    logOutLiveData.postValue(true)
                } else {
                    showErrorToast(xybrd.error_message)
                }
            } else {
                showErrorToast("网络错误")
            }
        }
    }

    fun unbindThird(type: String) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_snsUnbind")
            val platTag = getPlatTag(type)
            val service: XYLoginApiService =
                HgServiceFactory.createService(XYLoginApiService::class.java)
            // Unlike logOut, exceptions here are not caught locally and propagate to withIO.
            val xybrd = service.simplePost(
                url,
                hashMapOf("type" to platTag)
            )
            if (xybrd.ok) {
                // Posts the caller's type, for example weixin, not the mapped tag wechat, so
                // observers can match it against their own platform keys.
                unbindThirdLiveData.postValue(type)
            } else {
                showErrorToast(xybrd.error_message)
            }
        }
    }

    private fun getPlatTag(type: String): String {
        // Translates client platform names to server tags: weixin becomes wechat, sina becomes
        // weibo, qq stays qq.
        return when (type) {
            "weixin" -> "wechat"
            "sina" -> "weibo"
            "qq" -> "qq"
            else -> ""
        }
    }

    fun changeBindPhone(tel: String, code: String) {
        withIO({
            // Failures routed to this block post false. A server error code only shows a toast and
            // posts nothing.
            changeBindPhoneLiveData.postValue(false)
        }) {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_unbindMobile")
            val service: XYLoginApiService =
                HgServiceFactory.createService(XYLoginApiService::class.java)
            val body = XYBindPhoneBody(tel, code)
            val xybrd = service.updateUserInfo(url, body)
            if (xybrd.error_code == 0) {
                changeBindPhoneLiveData.postValue(true)
            } else {
                showErrorToast(xybrd.error_message)
            }
        }
    }

    /**
     * 获取可用的第三方登录平台列表
     */
    fun getThirdPlat() {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_snsList")
            val response: String = request(url)
            val resp =
                GsonUtil.instance.fromJson(response, XYSnsListResp::class.java)
            // A null response, result or sns list all collapse to an empty list, so observers
            // always receive a non-null list.
            val sns = resp?.result?.sns ?: emptyList()
            snsListLiveData.postValue(sns)
            LogUtil.d("getThirdPlat", "resp===$response")
        }
    }

    /**
     * 获取用户信息并存储用户数据
     */
    fun getMemberInfo(loginResult: XYLoginResult) {
        withIO {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_memberInfo")
            // Both globals are set before the member request is made; token_type Bearer with
            // access_token abc gives Bearer abc.
            Variable.SETTING_XY_USER_TOKEN = (loginResult.token_type + " " + loginResult.access_token)
            Variable.SETTING_USER_TOKEN =
                loginResult.token_type + " " + loginResult.access_token
            val response: String = request(url)
            try {
                val xybrd =
                    GsonUtil.instance
                        .fromJson(response, XYBaseRespDefault::class.java)
                if (xybrd.ok) {
                    // The id is read from the raw JSON first, then XYMemberResult parses the whole
                    // response for the remaining fields.
                    val id =
                        JsonUtil.parseJsonBykey(
                            JSONObject(response),
                            "id"
                        )
                    val result = XYMemberResult(id)
                    result.parse(response)
                    val bean = result.toUserBean()
                    // Both tokens on the bean get the same combined type-and-token string used for
                    // the globals.
                    bean.center_token = loginResult.token_type + " " + loginResult.access_token
                    bean.access_token = loginResult.token_type + " " + loginResult.access_token
                    SharedPreferenceService.getInstance(getApplication())
                        .put("last_login_name", bean.name)
                    // The user is handed to MemberManager before the success flag is posted, so
                    // observers see a logged-in member.
                    MemberManager.onUserLogin(getApplication(), bean)
                    loginSuccessCallbackLiveData.postValue(true)
                } else {
                    showErrorToast("登陆失败")
                }
            } catch (e: JsonSyntaxException) {
                showErrorToast("数据异常")
                e.printStackTrace()
            }
        }

    }

    /**
     * Turns the success and error callbacks into one suspend call; each callback resumes the
     * continuation once.
     */
    private suspend fun postRequest(
        url: String,
        param: HashMap<String, Any?>
    ): String = suspendCoroutine {
        // The error listener shows a generic toast and resumes with an IOException, so the
        // caller's error handler runs.
        mDataRequestUtil.post(
            url,
            HGLNet.SuccessResponseListener { response -> it.resume(response) },
            HGLNet.ErrorResponseListener { e -> showErrorToast(); it.resumeWithException(IOException(e)) },
            param
        )
    }

    private suspend fun putRequest(
        url: String,
        param: HashMap<String, Any?>
    ): String = suspendCoroutine {
        // Same contract as postRequest.
        mDataRequestUtil.put(
            url,
            HGLNet.SuccessResponseListener { response -> it.resume(response) },
            HGLNet.ErrorResponseListener { e -> showErrorToast(); it.resumeWithException(IOException(e)) },
            param
        )
    }


    /**
     * GET counterpart of postRequest.
     */
    private suspend fun request(url: String): String = suspendCoroutine {
        // Sends no parameters; otherwise it works like postRequest, with a generic toast and an
        // IOException on error.
        mDataRequestUtil.request(
            url,
            HGLNet.SuccessResponseListener { response -> it.resume(response) },
            HGLNet.ErrorResponseListener { e -> showErrorToast(); it.resumeWithException(IOException(e)) })
    }

    /**
     * Picks a message in order: a non-empty errMsg wins; otherwise the text depends on
     * connectivity. For example, null while offline shows no_connection, and an empty string while
     * online shows error_connection.
     */
    private fun showErrorToast(errMsg: String? = null) {
        val handler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        // Toasts are launched on the main dispatcher because callers run on the IO side. The
        // handler prints any exception instead of letting it crash the scope.
        viewModelScope.launch(Dispatchers.Main + handler) {
            when {
                !errMsg.isNullOrEmpty() -> showToast(errMsg, 100)
                !Util.isConnected() -> showToast(R.string.no_connection, 100)
                else -> showToast(R.string.error_connection, 100)
            }
        }
    }

    /**
     * Shows a string resource as a short toast; type is passed through to CustomToast unchanged.
     */
    fun showToast(resId: Int, type: Int) {
        CustomToast.showToast(getApplication(), resId, Toast.LENGTH_SHORT, type)
    }

    /**
     * Shows literal text as a short toast, such as a server error_message.
     */
    fun showToast(message: String, type: Int) {
        CustomToast.showToast(getApplication(), message, Toast.LENGTH_SHORT, type)
    }
}
