/*
 * Immutable value holding a token, its scopes and expiry time.
 */
package com.calverex.smart.personal.customer.service.network

import androidx.annotation.Keep

/**
 * Keep stops shrinkers from removing or renaming this class.
 */
@Keep
data class AccessToken(
    val token: String,
    val applicationScope: List<String>,
    val expireTime: Long
)
