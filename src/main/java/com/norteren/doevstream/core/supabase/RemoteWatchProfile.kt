package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of watch_profiles: one viewer profile of the account. languageCode is the profile's app
 * language.
 */
@Serializable
data class RemoteWatchProfile(
    val id: String,
    @SerialName("user_id") val userId: String,
    val name: String,
    @SerialName("avatar_color") val avatarColor: String,
    @SerialName("avatar_emoji") val avatarEmoji: String? = null,
    @SerialName("is_kids") val isKids: Boolean = false,
    @SerialName("kids_age") val kidsAge: Int? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("language_code") val languageCode: String = "en",
)
