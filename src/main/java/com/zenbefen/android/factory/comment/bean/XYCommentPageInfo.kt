/*
 * Holds the current and next page numbers for paged results.
 */
package com.zenbefen.android.factory.comment.bean

data class XYCommentPageInfo(val current_page:Int, val next_page:Int) {
}
