/*
 * Bundles source type, target id and tag, and page number together.
 */
package com.zenbefen.android.factory.comment.bean

data class XYCommentListParam(val source_type: String, val target_id:String, val target_type_tag:String, val page:Int) {

}
