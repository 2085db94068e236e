/*
 * Wraps the comment endpoints (list, replies, create, like, count and the user's own comments) in
 * a ViewModel that reports results through LiveData. Each request method builds a string map that
 * includes the customer ID and the current timestamp, and signs it with computeSign. It then
 * resolves its endpoint with getApi, calls XYCommentApiService from HgServiceFactory inside
 * withIO, and posts the outcome. The read methods pass the map itself, with "sign" added. Create
 * and like copy the same values into a body object that carries the signature. Callers may supply
 * their own LiveData; otherwise the fields are used, and getCommentList and getMyCommentList share
 * the list and error fields by default.
 */
package com.zenbefen.android.factory.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbefen.android.factory.bean.XYBaseRespDefault
import com.zenbefen.android.factory.comment.api.XYCommentApiService
import com.zenbefen.android.factory.comment.api.XYCreateCommentBody
import com.zenbefen.android.factory.comment.api.XYLikeCommentBody
import com.zenbefen.android.factory.comment.bean.XYCommentCountParam
import com.zenbefen.android.factory.comment.bean.XYCommentListParam
import com.zenbefen.android.factory.comment.bean.XYCommentListResult
import com.zenbefen.android.factory.comment.bean.XYCommentReplyListParam
import com.zenbefen.android.factory.comment.bean.XYCreateCommentParam
import com.zenbefen.android.factory.comment.bean.XYLikeCommentParam
import com.zenbefen.android.factory.comment.bean.XYMyCommentListParam
import com.zenbefen.android.factory.ext.withIO
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.HmacSha256Util
import com.zenbefen.android.factory.util.apiservice.HgServiceFactory
import com.zenbefen.android.factory.variable.Variable

import java.util.HashMap
import java.util.Locale

class XYCommentViewModel : ViewModel(){
    /**
     * This is the default target of both getCommentList and getMyCommentList, so an observer sees
     * whichever of them posted last.
     */
    val commentListLiveData = MutableLiveData<XYCommentListResult?>()
    val commentListErrorLiveData = MutableLiveData<String?>()
    val createCommentLiveData = MutableLiveData<XYBaseRespDefault?>()
    /**
     * likeComment takes its own LiveData parameter with this same name, which shadows this field
     * inside that method.
     */
    val likeCommentLiveData = MutableLiveData<Boolean?>()
    val commentCountLiveData = MutableLiveData<String?>()

    companion object{
        /**
         * comment sign code
         */
        const val SIGN_CODE = "YOUR_SIGN_CODE"
    }

    /**
     * Maps a "comment_xy/..." key to the endpoint string through ConfigureUtils.api_map. Each
     * request method uses its own key.
     */
    private fun getApi(key: String): String {
        return ConfigureUtils.getMultiValue(ConfigureUtils.api_map, key, "")
    }

    /**
     * 计算签名
     */
    private fun computeSign(map: Map<String, String>): String {
        // Builds "key=value" pairs in ascending key order, skipping empty values and joining with
        // "&". For example, {page=1, customer_id=abc, source_type="", timestamp=100} gives
        // "customer_id=abc&page=1&timestamp=100". That string is HMAC-SHA256 hashed with SIGN_CODE
        // and upper-cased.
        val sbParams = StringBuilder()
        map.toSortedMap().forEach {
            if (it.value.isNotEmpty()){
                if (sbParams.isNotEmpty() && !sbParams.endsWith("&")){
                    sbParams.append("&")
                }
                sbParams.append(it.key).append("=").append(it.value)
            }
        }
        val signBeforeEncrypt = sbParams.toString()
        return HmacSha256Util.generateHashWithHmac256(signBeforeEncrypt, SIGN_CODE).uppercase(Locale.getDefault())
    }

    fun getCommentList(xyParam: XYCommentListParam,
                       listLiveData: MutableLiveData<XYCommentListResult?> = commentListLiveData,
                       errorLiveData: MutableLiveData<String?> = commentListErrorLiveData)
    = withIO({ errorLiveData.postValue(it.message) }){
        val params = HashMap<String, String>()
        params["source_type"] = xyParam.source_type
        params["customer_id"] = Variable.CUSTOMER_ID
        params["target_id"] = xyParam.target_id
        params["target_type_tag"] = xyParam.target_type_tag
        params["timestamp"] = System.currentTimeMillis().toString()
        params["page"] = xyParam.page.toString()
        // The sign is computed before "sign" is put into the map, so it never signs itself. The
        // timestamp makes each call's signature differ.
        params["sign"] = computeSign(params)

        val api = getApi("comment_xy/list")
        // postValue is used because this runs off the main thread, and LiveData delivers the value
        // on the main thread.
        val respResult = HgServiceFactory.createService(XYCommentApiService::class.java)
            .getCommentList(api, params)
        if (respResult.ok){
            listLiveData.postValue(respResult.result)
        }else{
            // A response that is not ok goes to the same error LiveData as the message posted by
            // the lambda given to withIO, so observers see both kinds of failure as a string.
            errorLiveData.postValue(respResult.error_message)
        }
    }

    /**
     * Same flow as getCommentList, but keyed by comment_id and sending an explicit page size.
     */
    fun getCommentReplyList(xyParam: XYCommentReplyListParam,
                       liveData: MutableLiveData<XYCommentListResult?>,
                       errorData: MutableLiveData<String?>?)
    = withIO({ errorData?.postValue(it.message) }){
        val params = HashMap<String, String>()
        params["source_type"] = xyParam.source_type
        params["customer_id"] = Variable.CUSTOMER_ID
        params["comment_id"] = xyParam.comment_id
        params["timestamp"] = System.currentTimeMillis().toString()
        params["page"] = xyParam.page.toString()
        params["size"] = xyParam.size.toString()
        params["sign"] = computeSign(params)

        val api = getApi("comment_xy/replayList")
        val respResult = HgServiceFactory.createService(XYCommentApiService::class.java)
            .getCommentReplyList(api, params)
        if (respResult.ok){
            liveData.postValue(respResult.result)
        }else{
            errorData?.postValue(respResult.error_message)
        }
    }

    /**
     * 创建评论
     */
    fun createComment(xyParam: XYCreateCommentParam)
    = withIO({createCommentLiveData.postValue(null)}){
        val params = HashMap<String, String>()
        params["content"] = xyParam.content
        params["content_type"] = xyParam.content_type
        params["source_type"] = xyParam.source_type
        params["target_id"] = xyParam.target_id
        params["target_type_tag"] = xyParam.target_type_tag
        params["target_content"] = xyParam.target_content.stringValue
        val timestamp = System.currentTimeMillis().toString()
        params["timestamp"] = timestamp
        val customerId = Variable.CUSTOMER_ID
        params["customer_id"] = customerId
        val comment_id = xyParam.comment_id
        if (comment_id.isNullOrEmpty().not()){
            params["comment_id"] = comment_id!!
        }
        // The request sends this body rather than the map. Its values must equal the map entries,
        // or the server would be checking a signature made over different data.
        val body = XYCreateCommentBody(
            xyParam.content,
            xyParam.content_type,
            xyParam.source_type,
            xyParam.target_id,
            xyParam.target_type_tag,
            xyParam.target_content.stringValue,
            timestamp,
            Variable.CUSTOMER_ID,
            computeSign(params)
        )
        if (comment_id.isNullOrEmpty().not()){
            body.comment_id = comment_id!!
        }
        val api = getApi("comment_xy/create")
        val respResult = HgServiceFactory.createService(XYCommentApiService::class.java)
            .createComment(api, body)
        createCommentLiveData.postValue(respResult)
    }

    /**
     * 点赞
     */
    fun likeComment(xyParam: XYLikeCommentParam, likeCommentLiveData: MutableLiveData<Boolean?>)
    = withIO({ likeCommentLiveData.postValue(false) }){
        val params = HashMap<String, String>()
        params["like"] = xyParam.like
        params["source_type"] = xyParam.source_type
        params["comment_id"] = xyParam.comment_id
        val timestamp = System.currentTimeMillis().toString()
        params["timestamp"] = timestamp
        params["customer_id"] = Variable.CUSTOMER_ID

        // The timestamp is read once into a local so that the signed map and the body carry the
        // same value.
        val body = XYLikeCommentBody(
            xyParam.like,
            xyParam.source_type,
            xyParam.comment_id,
            timestamp,
            Variable.CUSTOMER_ID,
            computeSign(params)
        )
        val api = getApi("comment_xy/like")
        val respResult = HgServiceFactory.createService(XYCommentApiService::class.java)
            .likeComment(api, body)
        likeCommentLiveData.postValue(respResult.ok)
    }

    /**
     * 获取评论数量
     */
    fun getCommentCount(xyParam: XYCommentCountParam,
                        commentLiveData: MutableLiveData<String?> = commentCountLiveData)
    = withIO({ commentLiveData.postValue("0") }){
            val params = HashMap<String, String>()
            params["source_type"] = xyParam.source_type
            params["target_id"] = xyParam.target_id
            params["target_type_tag"] = xyParam.target_type_tag
            params["timestamp"] = System.currentTimeMillis().toString()
            params["customer_id"] = Variable.CUSTOMER_ID
            params["sign"] = computeSign(params)

            val api = getApi("comment_xy/count")
            val result = HgServiceFactory.createService(XYCommentApiService::class.java)
                .getCommentCount(api, params)
            if (result.ok){
                // A missing result or total falls back to "0".
                commentLiveData.postValue(result.result?.total ?: "0")
            }else{
                commentLiveData.postValue(result.result?.total ?: "0")
            }
        }

    /**
     * 我的评论
     */
    fun getMyCommentList(xyParam: XYMyCommentListParam,
                         listLiveData: MutableLiveData<XYCommentListResult?> = commentListLiveData,
                         errorLiveData: MutableLiveData<String?> = commentListErrorLiveData)
    = withIO({ errorLiveData.postValue(it.message) }) {
        // No source or target fields are sent. The server is given only the customer, the
        // timestamp and the page.
        val params = HashMap<String, String>()
        params["customer_id"] = Variable.CUSTOMER_ID
        params["timestamp"] = System.currentTimeMillis().toString()
        params["page"] = xyParam.page.toString()
        params["sign"] = computeSign(params)

        // isMyReceive chooses the endpoint but is not part of the signed map.
        val api = if (xyParam.isMyReceive){
            getApi("comment_xy/myReceive")//获取收到的评论
        }else{
            getApi("comment_xy/my")
        }
        val respResult = HgServiceFactory.createService(XYCommentApiService::class.java)
            .getMyCommentList(api, params)
        if (respResult.ok){
            listLiveData.postValue(respResult.result)
        }else{
            errorLiveData.postValue(respResult.error_message)
        }
    }


    /**
     * In Kotlin, a call with one argument resolves to this overload, not to the defaulted one.
     * Passing every argument sends it on to the full version instead of back to itself. Java
     * callers also get these shorter forms, because the defaulted parameters are not exposed to
     * Java.
     */
    fun getCommentCount(xyParam: XYCommentCountParam){
        getCommentCount(xyParam, commentCountLiveData)
    }

    fun getCommentList(xyParam: XYCommentListParam){
        getCommentList(xyParam, commentListLiveData, commentListErrorLiveData)
    }

    /**
     * Lets a caller redirect the list results while failures still go to commentListErrorLiveData.
     */
    fun getCommentList(xyParam: XYCommentListParam, listLiveData: MutableLiveData<XYCommentListResult?>){
        getCommentList(xyParam, listLiveData, commentListErrorLiveData)
    }

    fun getMyCommentList(xyParam: XYMyCommentListParam){
        getMyCommentList(xyParam, commentListLiveData, commentListErrorLiveData)
    }

    /**
     * Same as the overload above, but the results of the "my" and "myReceive" endpoints go to the
     * caller's LiveData.
     */
    fun getMyCommentList(xyParam: XYMyCommentListParam, listLiveData: MutableLiveData<XYCommentListResult?>){
        getMyCommentList(xyParam, listLiveData, commentListErrorLiveData)
    }
}
