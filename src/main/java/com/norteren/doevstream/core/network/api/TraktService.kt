/*
 * Declares the Retrofit contract for the Trakt API, where each suspend method makes one HTTP call
 * and Retrofit builds the implementation from the annotations. Callers authenticate first through
 * the device-code methods. The sync, scrobble, calendar and settings calls come after that, but
 * this interface does not show how the token is attached. Nullable query parameters left at null
 * are dropped from the URL, so the server uses its own default. Non-null defaults such as page 1
 * and limit 100 are always sent.
 */
package com.norteren.doevstream.core.network.api

import com.norteren.doevstream.core.network.model.TraktCalendarMovie
import com.norteren.doevstream.core.network.model.TraktCalendarShow
import com.norteren.doevstream.core.network.model.TraktDeviceCodeRequest
import com.norteren.doevstream.core.network.model.TraktDeviceCodeResponse
import com.norteren.doevstream.core.network.model.TraktHiddenItem
import com.norteren.doevstream.core.network.model.TraktHistoryItem
import com.norteren.doevstream.core.network.model.TraktHistoryRequest
import com.norteren.doevstream.core.network.model.TraktPlaybackItem
import com.norteren.doevstream.core.network.model.TraktRating
import com.norteren.doevstream.core.network.model.TraktRefreshRequest
import com.norteren.doevstream.core.network.model.TraktRevokeRequest
import com.norteren.doevstream.core.network.model.TraktScrobbleRequest
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.network.model.TraktSyncProgressItem
import com.norteren.doevstream.core.network.model.TraktSyncRequest
import com.norteren.doevstream.core.network.model.TraktSyncResult
import com.norteren.doevstream.core.network.model.TraktTokenRequest
import com.norteren.doevstream.core.network.model.TraktTokenResponse
import com.norteren.doevstream.core.network.model.TraktUserSettings
import com.norteren.doevstream.core.network.model.TraktWatchedMovieResponse
import com.norteren.doevstream.core.network.model.TraktWatchedShowResponse
import com.norteren.doevstream.core.network.model.TraktWatchlistItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TraktService {

    // ──────────────────── Device OAuth Flow ────────────────────

    @POST("oauth/device/code")
    suspend fun getDeviceCode(
        @Body request: TraktDeviceCodeRequest
    ): TraktDeviceCodeResponse

    /**
     * Takes the code returned by getDeviceCode. Until the user approves it, the server answers
     * with a non-success status, which Retrofit throws as an HttpException, so this call is
     * repeated until it returns a token.
     */
    @POST("oauth/device/token")
    suspend fun getToken(
        @Body request: TraktTokenRequest
    ): TraktTokenResponse

    /**
     * Returns the same response type as getToken, so a refreshed token can be stored the same way
     * as a first one.
     */
    @POST("oauth/token")
    suspend fun refreshToken(
        @Body request: TraktRefreshRequest
    ): TraktTokenResponse

    /**
     * Returns Unit, so the response body is discarded and only a thrown exception shows that
     * revocation failed.
     */
    @POST("oauth/revoke")
    suspend fun revokeToken(
        @Body request: TraktRevokeRequest
    )

    // ──────────────────── Watchlist ────────────────────

    @GET("sync/watchlist")
    suspend fun getWatchlist(
        @Query("type") type: String? = null
    ): List<TraktWatchlistItem>

    /**
     * Adding and removing share one request and one result type. Removal uses a separate POST path
     * rather than HTTP DELETE.
     */
    @POST("sync/watchlist")
    suspend fun addToWatchlist(
        @Body request: TraktSyncRequest
    ): TraktSyncResult

    @POST("sync/watchlist/remove")
    suspend fun removeFromWatchlist(
        @Body request: TraktSyncRequest
    ): TraktSyncResult

    // ──────────────────── Watch History ────────────────────

    @GET("sync/history")
    suspend fun getHistory(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100
    ): List<TraktHistoryItem>

    /**
     * Returns nothing, so no per-item result can be read here, unlike the watchlist methods.
     */
    @POST("sync/history")
    suspend fun addToHistory(
        @Body request: TraktHistoryRequest
    )

    /**
     * Uses the same request shape as addToHistory, so one body can go to either path.
     */
    @POST("sync/history/remove")
    suspend fun removeFromHistory(
        @Body request: TraktHistoryRequest
    )

    // ──────────────────── Watched ────────────────────

    @GET("sync/watched/movies")
    suspend fun getWatchedMovies(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100
    ): List<TraktWatchedMovieResponse>

    /**
     * Paged like getWatchedMovies, with page counted from 1 and limit capping the number of
     * entries per page.
     */
    @GET("sync/watched/shows")
    suspend fun getWatchedShows(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100
    ): List<TraktWatchedShowResponse>

    // ──────────────────── Ratings ────────────────────

    @GET("sync/ratings")
    suspend fun getRatings(
        @Query("type") type: String? = null
    ): List<TraktRating>

    // ──────────────────── Playback Progress ────────────────────

    @GET("sync/playback")
    suspend fun getPlayback(
        @Query("type") type: String? = null
    ): List<TraktPlaybackItem>

    // ──────────────────── Progress ────────────────────

    @GET("sync/progress/watched")
    suspend fun getSyncProgressWatched(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 250
    ): List<TraktSyncProgressItem>

    /**
     * Retrofit URL-encodes the id into the path. The three flags are strings, so "false" is sent
     * literally as query text.
     */
    @GET("shows/{id}/progress/watched")
    suspend fun getShowProgressWatched(
        @Path("id") id: String,
        @Query("hidden") hidden: String = "false",
        @Query("specials") specials: String = "false",
        @Query("count_specials") countSpecials: String = "false"
    ): TraktShowProgressResponse

    // ──────────────────── Hidden Items ────────────────────

    @GET("users/hidden/progress_watched")
    suspend fun getHiddenProgressWatched(
        @Query("type") type: String = "show",
        @Query("limit") limit: Int = 100
    ): List<TraktHiddenItem>

    /**
     * Same defaults as getHiddenProgressWatched, but for the dropped section. Here type is always
     * sent, unlike the nullable type filters elsewhere.
     */
    @GET("users/hidden/dropped")
    suspend fun getHiddenDropped(
        @Query("type") type: String = "show",
        @Query("limit") limit: Int = 100
    ): List<TraktHiddenItem>

    // ──────────────────── Scrobbling ────────────────────

    @POST("scrobble/start")
    suspend fun scrobbleStart(@Body request: TraktScrobbleRequest)

    /**
     * Pause and stop take the same body as scrobbleStart and return nothing.
     */
    @POST("scrobble/pause")
    suspend fun scrobblePause(@Body request: TraktScrobbleRequest)

    @POST("scrobble/stop")
    suspend fun scrobbleStop(@Body request: TraktScrobbleRequest)

    // ──────────────────── Calendar ────────────────────

    @GET("calendars/my/shows/{startDate}/{days}")
    suspend fun getCalendarShows(
        @Path("startDate") startDate: String,
        @Path("days") days: Int
    ): List<TraktCalendarShow>

    /**
     * startDate goes into the path exactly as given, so callers must format it. days follows it as
     * a second path segment.
     */
    @GET("calendars/my/movies/{startDate}/{days}")
    suspend fun getCalendarMovies(
        @Path("startDate") startDate: String,
        @Path("days") days: Int
    ): List<TraktCalendarMovie>

    // ──────────────────── User Settings ────────────────────

    @GET("users/settings")
    suspend fun getUserSettings(): TraktUserSettings

    companion object {
        /**
         * Ends with a slash because Retrofit requires one on a base URL. The relative paths above
         * resolve beneath it.
         */
        const val BASE_URL = "https://api.trakt.tv/"
        const val API_VERSION = "2"
        const val CONTENT_TYPE = "application/json"
    }
}
