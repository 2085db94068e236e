/*
 * Immutable holder for a token type, access token and expiry string.
 */
package com.zenbefen.android.factory.bean

data class XYLoginResult(
        val token_type: String?,
        val access_token: String?,
        val expires_in: String?,
)
