/*
 * Profile calls that each take a full URL; only uploadFile returns a typed result, the address of
 * the uploaded file.
 */
package com.zenbefen.android.factory.comment.api

import com.zenbefen.android.factory.bean.XYBaseResp
import com.zenbefen.android.factory.bean.XYBaseRespDefault
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

/** The member's profile: update, file upload and avatar check. */
interface XYUserApiService {
    @PUT
    suspend fun updateUserInfo(@Url url: String, @Body body: XYUserUpdateBody): XYBaseRespDefault

    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part file: MultipartBody.Part): XYBaseResp<XYFileResult>

    @POST
    suspend fun verifyUser(@Url url: String, @Body body: XYVerifyBody): XYBaseRespDefault
}

/** An uploaded file's address. */
data class XYFileResult(val url: String?)

/** The avatar address to check. */
data class XYVerifyBody(val member_avatar: String)
