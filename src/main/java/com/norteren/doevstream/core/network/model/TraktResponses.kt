package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One entry of calendars/my/movies. */
data class TraktCalendarMovie(
    @SerializedName("released") val released: String? = null,
    @SerializedName("movie") val movie: TraktMediaItem? = null
)

/** One entry of sync/ratings. */
data class TraktRating(
    @SerializedName("rated_at") val ratedAt: String? = null,
    @SerializedName("rating") val rating: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("movie") val movie: TraktMediaItem? = null,
    @SerializedName("show") val show: TraktMediaItem? = null
)

/** A season of shows/{id}/progress/watched. */
data class TraktProgressSeason(
    @SerializedName("number") val number: Int = 0,
    @SerializedName("aired") val aired: Int = 0,
    @SerializedName("completed") val completed: Int = 0,
    @SerializedName("episodes") val episodes: List<TraktProgressEpisode>? = null
)

/** An episode of a progress response; next_episode and last_episode also carry season and title. */
data class TraktProgressEpisode(
    @SerializedName("season") val season: Int = 0,
    @SerializedName("number") val number: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("completed") val completed: Boolean = false,
    @SerializedName("last_watched_at") val lastWatchedAt: String? = null
)
