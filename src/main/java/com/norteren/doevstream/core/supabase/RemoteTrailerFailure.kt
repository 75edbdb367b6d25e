package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of trailer_failures: one trailer that did not start. */
@Serializable
internal data class RemoteTrailerFailure(
    @SerialName("user_id") val userId: String,
    @SerialName("profile_id") val profileId: String?,
    @SerialName("app_source") val appSource: String,
    @SerialName("tmdb_id") val tmdbId: String?,
    @SerialName("imdb_id") val imdbId: String?,
    @SerialName("youtube_id") val youtubeId: String?,
    @SerialName("error_type") val errorType: String,
    @SerialName("error_detail") val errorDetail: String?,
    val country: String?,
    @SerialName("app_version") val appVersion: String?,
    @SerialName("device_model") val deviceModel: String?,
)
