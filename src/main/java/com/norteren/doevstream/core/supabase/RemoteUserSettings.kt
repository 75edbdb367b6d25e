/*
 * Maps one settings record between snake_case JSON keys and Kotlin properties, filling in defaults
 * for any keys that are absent when decoding.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * EncodeDefault writes the four preference fields even when they hold their defaults, so
 * audio_lang "en" is always sent; the nullable fields follow the encoder's encodeDefaults setting.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class RemoteUserSettings(
    @SerialName("user_id") val userId: String? = null,
    @SerialName("profile_id") val profileId: String? = null,
    @EncodeDefault @SerialName("audio_lang") val audioLang: String = "en",
    @EncodeDefault @SerialName("subtitle_lang") val subtitleLang: String = "off",
    @SerialName("parental_pin") val parentalPin: String? = null,
    @EncodeDefault @SerialName("autoplay_next") val autoplayNext: Boolean = true,
    @EncodeDefault @SerialName("trailer_enabled") val trailerEnabled: Boolean = true,
    val data: JsonObject? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
