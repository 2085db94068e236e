/*
 * Parameter holders for the comment calls; XYTargetContentBean turns the commented content into
 * the JSON string that XYCreateCommentBody carries as target_content.
 */
package com.zenbefen.android.factory.comment.bean

import com.zenbefen.android.factory.util.json.GsonUtil

/** The commented content; sent as its JSON text. */
data class XYTargetContentBean(val id: String?, val title: String?) {
    /**
     * A getter-only property, so it serialises the current object on every read instead of caching
     * the result. Having no backing field, it is not part of the JSON itself, which holds only id
     * and title.
     */
    val stringValue: String
        get() = GsonUtil.instance.toJson(this)
}

/** A page of comments, its paging and the total count. */
data class XYCommentListResult(val data: List<XYCommentModel>?, val page_info: XYCommentPageInfo?, val total: String?)

data class XYCommentCountParam(val source_type: String, val target_id: String, val target_type_tag: String)

/**
 * page and size are plain ints, and no bounds are checked here.
 */
data class XYCommentReplyListParam(val source_type: String, val comment_id: String, val page: Int, val size: Int)

/** comment_id set: a reply to that comment. */
data class XYCreateCommentParam(
    val content: String,
    val content_type: String,
    val source_type: String,
    val target_id: String,
    val target_type_tag: String,
    val target_content: XYTargetContentBean,
    val comment_id: String? = null
)

data class XYLikeCommentParam(val like: String, val source_type: String, val comment_id: String)

/** isMyReceive: the comments the user received, else those the user wrote. */
data class XYMyCommentListParam(val page: Int, val isMyReceive: Boolean = false)
