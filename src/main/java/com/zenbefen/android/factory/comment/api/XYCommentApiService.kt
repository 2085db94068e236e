/*
 * Retrofit suspend calls that each take a full URL through @Url, so the caller decides the
 * endpoint. Reads send a query map, and writes send a body object through the converter. Being
 * suspend functions, they must run in a coroutine, and a non-2xx response throws HttpException
 * instead of returning.
 */
package com.zenbefen.android.factory.comment.api

import com.zenbefen.android.factory.bean.XYBaseResp
import com.zenbefen.android.factory.bean.XYBaseRespDefault
import com.zenbefen.android.factory.comment.bean.XYCommentListResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The comment service; every request carries its sign. */
interface XYCommentApiService {
    @GET
    suspend fun getCommentList(@Url url: String, @QueryMap params: Map<String, String>): XYBaseResp<XYCommentListResult>

    @GET
    suspend fun getCommentReplyList(@Url url: String, @QueryMap params: Map<String, String>): XYBaseResp<XYCommentListResult>

    @POST
    suspend fun createComment(@Url url: String, @Body body: XYCreateCommentBody): XYBaseRespDefault

    @POST
    suspend fun likeComment(@Url url: String, @Body body: XYLikeCommentBody): XYBaseRespDefault

    /**
     * Returns the list result type as well; the count comes back inside that shape.
     */
    @GET
    suspend fun getCommentCount(@Url url: String, @QueryMap params: Map<String, String>): XYBaseResp<XYCommentListResult>

    @GET
    suspend fun getMyCommentList(@Url url: String, @QueryMap params: Map<String, String>): XYBaseResp<XYCommentListResult>
}

data class XYCreateCommentBody(
    val content: String,
    val content_type: String,
    val source_type: String,
    val target_id: String,
    val target_type_tag: String,
    val target_content: String,
    val timestamp: String,
    val customer_id: String,
    val sign: String
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy;
     * set it after building the body to make a reply.
     */
    var comment_id: String? = null
}

data class XYLikeCommentBody(
    val like: String,
    val source_type: String,
    val comment_id: String,
    val timestamp: String,
    val customer_id: String,
    val sign: String
)
