/*
 * Immutable Trakt auth snapshot: connection, loading, a user code with its verification URL and
 * expiry, and an error.
 */
package com.norteren.doevstream.feature.settings

data class TraktAuthState(
    val isConnected: Boolean = false,
    val isLoading: Boolean = false,
    val userCode: String? = null,
    val verificationUrl: String? = null,
    val expiresIn: Int? = null,
    val error: String? = null,
)
