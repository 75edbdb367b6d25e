package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of oauth/token for the refresh_token grant. */
data class TraktRefreshRequest(
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
    @SerializedName("grant_type") val grantType: String = "refresh_token"
)

/** Body of oauth/revoke. */
data class TraktRevokeRequest(
    @SerializedName("token") val token: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String
)

/** Body of scrobble/start|pause|stop: a movie, or a show with its episode, at a progress percent. */
data class TraktScrobbleRequest(
    @SerializedName("movie") val movie: TraktMoviePayload? = null,
    @SerializedName("show") val show: TraktMoviePayload? = null,
    @SerializedName("episode") val episode: TraktEpisodePayload? = null,
    @SerializedName("progress") val progress: Double
)
