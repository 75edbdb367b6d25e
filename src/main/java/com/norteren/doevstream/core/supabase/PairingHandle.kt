package com.norteren.doevstream.core.supabase

/**
 * A pairing row just created: the token the TV polls with, and the short code shown to the user
 * (null when the row holds only a token).
 */
data class PairingHandle(
    val token: String,
    val userCode: String?,
)
