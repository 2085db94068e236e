/*
 * Converts one comment, held with snake_case fields, into a CommentBean by copying fields across.
 * Nested replies are converted by the same method, so a whole reply tree comes out as
 * CommentBeans.
 */
package com.zenbefen.android.factory.comment.bean

import com.zenbefen.android.factory.bean.CommentBean

data class XYCommentModel(val uni_id: String?,
                          val like_num:String?,
                          val like:String?,
                          val content: String?,
                          val founder_id:String?,
                          val founder_name: String?,
                          val founder_avatar: String?,
                          val create_date: String?,
                          val reply_count: Int,
                          val create_time:String?,
                          val target_type_tag: String?,
                          val target_content:XYTargetContentBean?,
                          val replies: List<XYCommentModel>?) {

    fun toCommentBean():CommentBean{

        val result = CommentBean()
        result.setId(uni_id)
        result.setFid(founder_id)
        result.setContent(content)
        result.setNickName(founder_name)
        result.setAvatar(founder_avatar)
        result.setCreated_at(create_date)
        result.setCreate_time(create_time)
        // A null replies list stays null rather than becoming empty, and each reply recurses into
        // toCommentBean, so depth follows the nesting in the data.
        result.setReplies(replies?.map { it.toCommentBean() })
        // total takes reply_count as given, independent of how many replies are actually present.
        result.total = reply_count
        result.likeNum = like_num
        result.mod_uniqueid = target_type_tag
        // title and cmid are both null when target_content is absent.
        result.title = target_content?.title
        result.cmid = target_content?.id

        return result
    }
}
