/*
 * Holds an OAuth token response; snake_case fields mirror the standard JSON keys, each nullable.
 */
package com.weldelix.mediasourcelib.model

data class GoogleToken(
    val access_token: String? = null,
    val expires_in: Long? = null,
    val id_token: String? = null,
    val refresh_token: String? = null,
    val scope: String? = null,
    val token_type: String? = null
)
