package com.norteren.doevstream.core.supabase

import kotlinx.serialization.Serializable

/** Payload carrying only a profile id. */
@Serializable
internal data class ProfileDeleteKey(
    val id: String,
)
