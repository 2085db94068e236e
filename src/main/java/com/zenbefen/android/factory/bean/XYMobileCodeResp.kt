/*
 * Carries a numeric error code and a nullable error message.
 */
package com.zenbefen.android.factory.bean

data class XYMobileCodeResp(val error_code: Int, val error_message: String?) {
}
