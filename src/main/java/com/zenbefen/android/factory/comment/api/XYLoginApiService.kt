/*
 * Form-encoded and JSON calls against caller-supplied URLs, each answering with the default
 * envelope.
 */
package com.zenbefen.android.factory.comment.api

import com.zenbefen.android.factory.bean.XYBaseRespDefault
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** Sign-out, third-party unbinding and the bound mobile number. */
interface XYLoginApiService {
    @FormUrlEncoded
    @POST
    suspend fun signOut(@Url url: String, @Field("code") code: String): XYBaseRespDefault

    @FormUrlEncoded
    @POST
    suspend fun simplePost(@Url url: String, @FieldMap params: Map<String, String>): XYBaseRespDefault

    /**
     * Unlike the form posts, this PUT sends XYBindPhoneBody through the converter.
     */
    @PUT
    suspend fun updateUserInfo(@Url url: String, @Body body: XYBindPhoneBody): XYBaseRespDefault
}

data class XYBindPhoneBody(val mobile: String, val code: String)
