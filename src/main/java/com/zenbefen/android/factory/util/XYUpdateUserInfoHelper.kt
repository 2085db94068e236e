/*
 * Builds a request map from changed profile fields and runs profile and avatar requests off the
 * main thread, reporting the outcome through optional LiveData. makeApiParam stands alone and does
 * no network work. updateUserInfo and uploadAvatar each launch a coroutine on the IO dispatcher,
 * create a service through HgServiceFactory and post either the response's ok flag or false. The
 * avatar flow chains two calls, and the second needs the URL returned by the first.
 */
package com.zenbefen.android.factory.util

import androidx.lifecycle.MutableLiveData

import com.zenbefen.android.factory.bean.ChangeUserInfo
import com.zenbefen.android.factory.comment.api.XYUserApiService
import com.zenbefen.android.factory.comment.api.XYUserUpdateBody
import com.zenbefen.android.factory.comment.api.XYVerifyBody
import com.zenbefen.android.factory.util.apiservice.HgServiceFactory

import java.io.File
import java.io.UnsupportedEncodingException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object XYUpdateUserInfoHelper {

    @JvmStatic
    fun makeApiParam(userInfo: ChangeUserInfo): Map<String, String?> {
        // Only fields for which Util.isEmpty is false get an entry, so an all-empty ChangeUserInfo
        // yields an empty map.
        var map = mutableMapOf<String, String?>()
        if (!Util.isEmpty(userInfo.nickName)) {
            var nick_name: String = ""
            try {
                nick_name = Util.enCodeUtf8(userInfo.nickName)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            map["nick_name"] = nick_name
        }

        if (!Util.isEmpty(userInfo.birthday))
            map["birthday"] = userInfo.birthday
        if (!Util.isEmpty(userInfo.sex))
            map["sex"] = userInfo.sex
        if (!Util.isEmpty(userInfo.realname))
            // Map keys differ from property names: realname is sent as "name" and iden as "ID".
            map["name"] = userInfo.realname
        if (!Util.isEmpty(userInfo.iden))
            map["ID"] = userInfo.iden
        if (!Util.isEmpty(userInfo.address))
            map["address"] = userInfo.address
        if (!Util.isEmpty(userInfo.brief))
            map["brief"] = userInfo.brief
        if (!Util.isEmpty(userInfo.workPlace))
            map["workplace"] = userInfo.workPlace
        if (!Util.isEmpty(userInfo.unit))
            map["unit"] = userInfo.unit
        // The extension entry uses its own field as the key, so it overwrites an earlier entry
        // with the same key; for example, a field of "sex" replaces the sex value set above.
        userInfo.extentionBean?.let {
            map[it.field] = userInfo.extentionBean?.value
        }
        return map
    }

    @JvmStatic
    fun updateUserInfo(userInfo: ChangeUserInfo, resultLiveData: MutableLiveData<Boolean>? = null) {
        // Any exception thrown in the coroutine, such as a failed request, reaches this handler,
        // so the caller receives false rather than no value.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
            resultLiveData?.postValue(false)
        }
        // A fresh scope is made per call and its Job is not returned, so callers cannot cancel the
        // request; postValue is used because the result arrives off the main thread.
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            val url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_memberInfo")
            val service = HgServiceFactory.createService(XYUserApiService::class.java)
            val body = XYUserUpdateBody.fromChangeUserInfo(userInfo)
            val bean = service.updateUserInfo(url, body)
            resultLiveData?.postValue(bean.ok)
        }
    }

    // Uploads the avatar file, then submits the returned URL for verification.
    @JvmStatic
    fun uploadAvatar(avatarPath: String, resultLiveData: MutableLiveData<Boolean>? = null) {
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
            resultLiveData?.postValue(false)
        }
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            val uploadFileUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_memberFile")
            val file = File(avatarPath)
            val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
            // The file is sent as a multipart part named "file" with the file's own name.
            val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
            val service = HgServiceFactory.createService(XYUserApiService::class.java)
            val uploadFileResp = service.uploadFile(uploadFileUrl, part)
            val avatarUrl = uploadFileResp.result?.url
            // A missing or empty URL posts false and skips the verification request.
            if (avatarUrl.isNullOrEmpty()) {
                resultLiveData?.postValue(false)
                return@launch
            }
            val verifyUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_verifyAvatar")
            val verifyService = HgServiceFactory.createService(XYUserApiService::class.java)
            val bean = verifyService.verifyUser(verifyUrl, XYVerifyBody(avatarUrl))
            resultLiveData?.postValue(bean.ok)
        }
    }

}
