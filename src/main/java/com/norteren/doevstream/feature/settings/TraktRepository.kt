/*
 * Manages a Trakt login for each app profile and wraps the Trakt API calls the app makes. A
 * device-code login (startDeviceAuth, then pollForToken) stores tokens in AppPreferences and, when
 * a user is signed in to AuthRepository, mirrors them to a per-profile remote row through
 * TraktLinkSyncRepository. tryRefreshToken first tries to adopt a newer token that another device
 * pushed, and only then runs a shared refresh; a rejected refresh adds the profile to
 * reauthProfiles, and that set together with the active profile drives needsReauth. The
 * interceptor receives the active access token from a collector started in init. The history,
 * watchlist, calendar, sync and scrobble methods build Trakt request bodies and catch failures
 * into Result values.
 */
package com.norteren.doevstream.feature.settings

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import com.norteren.doevstream.core.network.model.TraktDeviceCodeRequest
import com.norteren.doevstream.core.network.model.TraktDeviceCodeResponse
import com.norteren.doevstream.core.network.model.TraktHistoryEpisode
import com.norteren.doevstream.core.network.model.TraktHistoryRequest
import com.norteren.doevstream.core.network.model.TraktHistorySeason
import com.norteren.doevstream.core.network.model.TraktHistoryShow
import com.norteren.doevstream.core.network.model.TraktIds
import com.norteren.doevstream.core.network.model.TraktRefreshRequest
import com.norteren.doevstream.core.network.model.TraktRevokeRequest
import com.norteren.doevstream.core.network.model.TraktScrobbleRequest
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.network.model.TraktSyncMovieItem
import com.norteren.doevstream.core.network.model.TraktSyncProgressItem
import com.norteren.doevstream.core.network.model.TraktSyncRequest
import com.norteren.doevstream.core.network.model.TraktSyncResult
import com.norteren.doevstream.core.network.model.TraktSyncShowItem
import com.norteren.doevstream.core.network.model.TraktTokenRequest
import com.norteren.doevstream.core.network.model.TraktWatchedMovieResponse
import com.norteren.doevstream.core.network.model.TraktWatchedShowResponse
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * clientId and clientSecret are sent in the device-code, token, refresh and revoke request bodies.
 */
class TraktRepository(
    private val service: TraktService,
    private val prefs: AppPreferences,
    internal val authInterceptor: TraktAuthInterceptor,
    private val traktSyncRepo: TraktLinkSyncRepository,
    private val authRepo: AuthRepository,
    private val clientId: String,
    private val clientSecret: String
) {
    /**
     * SupervisorJob keeps a failure in one launched collector or shared refresh from cancelling
     * the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guards every read and write of inFlight in refreshNow.
     */
    private val refreshMutex = Mutex()
    /**
     * Holds the most recent refresh for each profile id; a finished entry stays in the map until
     * the next refresh replaces it.
     */
    private val inFlight = mutableMapOf<String, Deferred<Boolean>>()

    /**
     * Profiles whose refresh token got a 400 with no adoptable remote token; tryRefreshToken skips
     * them, and clearReauth drops one after a successful login, refresh or adoption.
     */
    private val reauthProfiles = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Written by both init collectors; outside code reads it through needsReauth.
     */
    internal val _needsReauth = MutableStateFlow(false)
    val needsReauth: StateFlow<Boolean> = _needsReauth.asStateFlow()

    /**
     * Any change to the active access token goes to the auth interceptor and recomputes the flag. The second collector then recomputes
     * the flag from the active profile and the reauth set, so the two can briefly disagree.
     */
    init {
        scope.launch {
            prefs.activeTraktAccessToken.collect {
                authInterceptor.setAccessToken(it)
                // Reads the active profile once for each token emission; with no active profile
                // the flag is false.
                _needsReauth.value = prefs.activeProfileId.first()?.let { pid -> pid in reauthProfiles.value } ?: false
            }
        }
        scope.launch {
            // True only when a profile is active and is in the set, so switching profiles also
            // re-evaluates the flag.
            combine(prefs.activeProfileId, reauthProfiles) { pid, reauth -> pid != null && pid in reauth }
                .collect(NeedsReauthCollector(this@TraktRepository))
        }
    }

    /**
     * The returned device code and polling interval are what the caller passes on to pollForToken.
     */
    suspend fun startDeviceAuth(): TraktDeviceCodeResponse =
        service.getDeviceCode(TraktDeviceCodeRequest(clientId = clientId))

    suspend fun pollForToken(deviceCode: String, intervalSeconds: Int, profileId: String): Boolean {
        val request = TraktTokenRequest(
            code = deviceCode,
            clientId = clientId,
            clientSecret = clientSecret
        )
        // Up to 60 attempts, each waiting a full interval before its request, so an interval of 5
        // gives about 300 seconds of waiting before false; an interval of 0 polls without pausing.
        repeat(60) {
            delay(intervalSeconds * 1000L)
            // Any exception in this block, whether the authorization is still pending or the save
            // or push failed, is swallowed and the next attempt follows.
            runCatching {
                val token = service.getToken(request)
                // Tokens are saved before pushToSupabase because the push reads them back from
                // prefs.
                prefs.saveTraktTokensFor(profileId, token.accessToken, token.refreshToken, token.expiresIn)
                clearReauth(profileId)
                pushToSupabase(profileId)
                // Non-local return through the inline runCatching and repeat, ending polling at
                // the first success.
                return true
            }
        }
        return false
    }

    /**
     * Any failure gives null; the username is saved before the push so the remote row includes it.
     */
    suspend fun fetchAndSaveUsername(profileId: String): String? = runCatching {
        val settings = service.getUserSettings()
        prefs.saveTraktUsernameFor(profileId, settings.user.username)
        pushToSupabase(profileId)
        settings.user.username
    }.getOrNull()

    suspend fun isConnected(): Boolean {
        // Checks only that an access token exists; an expired token still counts as connected.
        return prefs.activeTraktAccessToken.first() != null
    }

    suspend fun disconnect() {
        // Without an active profile nothing is revoked or cleared.
        val profileId = prefs.activeProfileId.first() ?: return
        val accessToken = prefs.traktAccessTokenFor(profileId).first()
        accessToken?.let {
            // A failed revoke is ignored; local tokens and the reauth mark are cleared regardless.
            runCatching {
                service.revokeToken(TraktRevokeRequest(it, clientId, clientSecret))
            }
        }
        prefs.clearTraktTokensFor(profileId)
        clearReauth(profileId)
        // The remote row is deleted only for a signed-in user, and a delete failure is only
        // logged.
        if (authRepo.getCurrentUserId() == null) return
        traktSyncRepo.delete(profileId)
            .onFailure { SafeLog.e("TraktSync", "Delete failed: ${it.message}") }
    }

    private suspend fun doRefresh(profileId: String): Boolean {
        // A missing refresh token returns false without marking the profile for reauth.
        val refreshToken = prefs.traktRefreshTokenFor(profileId).first() ?: return false
        return try {
            val result = service.refreshToken(TraktRefreshRequest(refreshToken, clientId, clientSecret))
            prefs.saveTraktTokensFor(profileId, result.accessToken, result.refreshToken, result.expiresIn)
            clearReauth(profileId)
            pushRefreshedToken(profileId)
            true
        } catch (e: HttpException) {
            // A 400 means the refresh token was rejected, possibly because another device already
            // rotated it, so adopting the remote token is tried before marking reauth.
            if (e.code() == 400) {
                if (adoptRemoteIfNewer(profileId)) true else {
                    markReauth(profileId)
                    false
                }
            } else false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Pushes the refreshed token unless the remote row already holds a token that expires later.
     */
    private suspend fun pushRefreshedToken(profileId: String) {
        if (authRepo.getCurrentUserId() == null) return
        val localExpiryMs = prefs.traktTokenExpiryFor(profileId).first()
        // A local expiry of 0 is treated as unknown, and the token is pushed without comparing.
        if (localExpiryMs > 0) {
            val localRefreshInstant = Instant.ofEpochMilli(localExpiryMs)
            val remote = traktSyncRepo.pull(profileId).getOrNull()
            // A failed pull, a missing row or an unparsable expiresAt leaves rt null, which leads
            // to a push.
            val rt = remote?.expiresAt?.runCatching { Instant.parse(this) }?.getOrNull()
            // Example: local expiry 12:00 and remote 13:00 skips the push so the newer remote
            // token is not overwritten; equal times still push.
            if (rt != null && rt.isAfter(localRefreshInstant)) {
                SafeLog.d("TraktSync", "Skip push: remote token newer for profileId=$profileId")
                return
            }
        }
        pushToSupabase(profileId)
    }

    suspend fun tryRefreshToken() {
        val profileId = prefs.activeProfileId.first() ?: return
        // A profile awaiting reauth is not refreshed again until a login or adoption clears it.
        if (profileId in reauthProfiles.value) return

        val tokenExpiry = prefs.traktTokenExpiryFor(profileId).first()
        // With expiry at 12:00:00 a refresh is due from 11:55:00 on, and at 11:54 it is not; an
        // expiry of 0 never triggers a refresh.
        val shouldRefresh = tokenExpiry > 0 && System.currentTimeMillis() >= tokenExpiry - 5 * 60 * 1000

        if (!shouldRefresh) return

        // Adopting a newer token another device stored avoids spending a refresh.
        if (adoptRemoteIfNewer(profileId)) return

        // The result is discarded; a 400 failure surfaces only through the reauth set.
        refreshNow(profileId)
    }

    /**
     * Returns true only after the remote tokens have been saved locally.
     */
    suspend fun adoptRemoteIfNewer(profileId: String): Boolean {
        if (authRepo.getCurrentUserId() == null) return false

        // Needs a signed-in user and a successful pull; otherwise the local token stays.
        val remote = traktSyncRepo.pull(profileId).getOrNull() ?: return false
        val localKnownRefresh = prefs.traktRefreshTokenFor(profileId).first()

        // A blank remote refresh token, or the one already held locally, offers nothing new.
        if (remote.refreshToken.isBlank() || remote.refreshToken == localKnownRefresh) {
            return false
        }
        val remoteExpiryMs = remote.expiresAt
            ?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            ?: return false
        val currentExpiryMs = prefs.traktTokenExpiryFor(profileId).first()

        // The remote token must expire later, unless the profile is marked for reauth, in which
        // case any different remote token is taken even if it expires earlier.
        if (remoteExpiryMs <= currentExpiryMs && profileId !in reauthProfiles.value) {
            return false
        }

        // Converts the absolute remote expiry into seconds from now: 3,600,000 ms ahead gives
        // 3600, and a past expiry gives 0; the clamp keeps the value within Int.
        val expiresInSeconds = ((remoteExpiryMs - System.currentTimeMillis()) / 1000)
            .coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
        prefs.saveTraktTokensFor(profileId, remote.accessToken, remote.refreshToken, expiresInSeconds)
        // traktUserId is stored as the username when present; nothing is pushed back because these
        // values came from the remote row.
        remote.traktUserId?.let { prefs.saveTraktUsernameFor(profileId, it) }
        clearReauth(profileId)
        SafeLog.d("TraktSync", "Adopted the newer Trakt login from another device")
        return true
    }

    // Concurrent callers for the same profile share one in-flight refresh; the lock is released before awaiting.
    private suspend fun refreshNow(profileId: String): Boolean {
        val deferred = refreshMutex.withLock {
            val existing = inFlight[profileId]
            // A finished refresh is replaced by a new one; the async runs in the repository scope,
            // so a caller cancelled while awaiting does not cancel the refresh that others share.
            existing?.takeIf { it.isActive }
                ?: scope.async { doRefresh(profileId) }.also { inFlight[profileId] = it }
        }
        return deferred.await()
    }

    private fun clearReauth(profileId: String) {
        // update applies atomically on the set; removing an absent id changes nothing.
        reauthProfiles.update { it - profileId }
    }

    private fun markReauth(profileId: String) {
        // Adding an id already present changes nothing; the combine in init turns the change into
        // needsReauth.
        reauthProfiles.update { it + profileId }
    }

    private suspend fun pushToSupabase(profileId: String) {
        // All values are read from prefs, so callers save first; with no user, access token or
        // refresh token nothing is pushed.
        if (authRepo.getCurrentUserId() == null) return
        val accessToken = prefs.traktAccessTokenFor(profileId).first() ?: return
        val refreshToken = prefs.traktRefreshTokenFor(profileId).first() ?: return
        val expiryMs = prefs.traktTokenExpiryFor(profileId).first()
        val username = prefs.traktUsernameFor(profileId).first()
        // An expiry of 0 is sent as a null expiresAt.
        val expiresAtIso = if (expiryMs > 0) Instant.ofEpochMilli(expiryMs).toString() else null
        // A push failure is only logged, never thrown to the caller.
        traktSyncRepo.push(profileId, username, accessToken, refreshToken, expiresAtIso)
            .onFailure { SafeLog.e("TraktSync", "Push failed: ${it.message}") }
    }

    suspend fun markEpisodeWatched(
        imdbId: String, season: Int, episode: Int, watchedAt: String
    ): Result<Unit> = runCatching {
        // One show identified by IMDb id, one season and one episode carrying the watch time.
        val request = TraktHistoryRequest(
            shows = listOf(
                TraktHistoryShow(
                    ids = TraktIds(imdb = imdbId),
                    seasons = listOf(
                        TraktHistorySeason(
                            number = season,
                            episodes = listOf(TraktHistoryEpisode(number = episode, watchedAt = watchedAt))
                        )
                    )
                )
            )
        )
        service.addToHistory(request)
    }

    suspend fun unmarkEpisodeWatched(
        imdbId: String, season: Int, episode: Int
    ): Result<Unit> = runCatching {
        // Same shape as markEpisodeWatched, but the episode carries no watchedAt.
        val request = TraktHistoryRequest(
            shows = listOf(
                TraktHistoryShow(
                    ids = TraktIds(imdb = imdbId),
                    seasons = listOf(
                        TraktHistorySeason(
                            number = season,
                            episodes = listOf(TraktHistoryEpisode(number = episode))
                        )
                    )
                )
            )
        )
        service.removeFromHistory(request)
    }

    suspend fun markSeasonWatched(
        imdbId: String, season: Int, episodes: List<Int>, watchedAt: String
    ): Result<Unit> = runCatching {
        // Every episode gets the same watchedAt; an empty list still sends the season with no
        // episodes.
        val request = TraktHistoryRequest(
            shows = listOf(
                TraktHistoryShow(
                    ids = TraktIds(imdb = imdbId),
                    seasons = listOf(
                        TraktHistorySeason(
                            number = season,
                            episodes = episodes.map { TraktHistoryEpisode(number = it, watchedAt = watchedAt) }
                        )
                    )
                )
            )
        )
        service.addToHistory(request)
    }

    suspend fun unmarkSeasonWatched(
        imdbId: String, season: Int, episodes: List<Int>
    ): Result<Unit> = runCatching {
        val request = TraktHistoryRequest(
            shows = listOf(
                TraktHistoryShow(
                    ids = TraktIds(imdb = imdbId),
                    seasons = listOf(
                        TraktHistorySeason(
                            number = season,
                            episodes = episodes.map { TraktHistoryEpisode(number = it) }
                        )
                    )
                )
            )
        )
        service.removeFromHistory(request)
    }

    suspend fun getAllWatchedShows(): Result<List<TraktWatchedShowResponse>> = runCatching {
        // Walks pages of 100 through allPages; getAllShowProgress uses pages of 250.
        allPages { page, limit -> service.getWatchedShows(page = page, limit = limit) }
    }

    suspend fun getAllWatchedMovies(): Result<List<TraktWatchedMovieResponse>> = runCatching {
        allPages { page, limit -> service.getWatchedMovies(page = page, limit = limit) }
    }

    suspend fun getAllShowProgress(): Result<List<TraktSyncProgressItem>> = runCatching {
        allPages(limit = 250) { page, limit -> service.getSyncProgressWatched(page = page, limit = limit) }
    }

    suspend fun getShowProgress(imdbId: String): Result<TraktShowProgressResponse> = runCatching {
        service.getShowProgressWatched(imdbId)
    }

    suspend fun getWatchedShows(): Result<List<TraktWatchedShowResponse>> = runCatching {
        // One request without page arguments, unlike getAllWatchedShows.
        service.getWatchedShows()
    }

    suspend fun getWatchedMovies(): Result<List<TraktWatchedMovieResponse>> = runCatching {
        service.getWatchedMovies()
    }

    suspend fun syncWatchlist() = runCatching { service.getWatchlist() }

    suspend fun syncRatings() = runCatching { service.getRatings() }

    suspend fun syncHistory() = runCatching { service.getHistory() }

    suspend fun addToWatchlist(type: String, imdbId: String): Result<TraktSyncResult> = runCatching {
        val ids = TraktIds(imdb = imdbId)
        // Only the exact string "movie" goes into movies; any other type, including a case
        // variant, is sent as a show.
        val request = if (type == "movie") {
            TraktSyncRequest(movies = listOf(TraktSyncMovieItem(ids)))
        } else {
            TraktSyncRequest(shows = listOf(TraktSyncShowItem(ids)))
        }
        service.addToWatchlist(request)
    }

    suspend fun removeFromWatchlist(type: String, imdbId: String): Result<TraktSyncResult> = runCatching {
        val ids = TraktIds(imdb = imdbId)
        val request = if (type == "movie") {
            TraktSyncRequest(movies = listOf(TraktSyncMovieItem(ids)))
        } else {
            TraktSyncRequest(shows = listOf(TraktSyncShowItem(ids)))
        }
        service.removeFromWatchlist(request)
    }

    suspend fun getUpcomingShows(
        startDate: String, days: Int
    ) = runCatching { service.getCalendarShows(startDate, days) }

    suspend fun getUpcomingMovies(
        startDate: String, days: Int
    ) = runCatching { service.getCalendarMovies(startDate, days) }

    /**
     * Defaults to the first page of 50 entries.
     */
    suspend fun getRecentHistory(page: Int = 1, limit: Int = 50) =
        runCatching { service.getHistory(page = page, limit = limit) }

    suspend fun getPlayback() = runCatching { service.getPlayback() }

    suspend fun scrobbleStart(payload: TraktScrobbleRequest): Result<Unit> = runCatching {
        service.scrobbleStart(payload)
    }

    suspend fun scrobblePause(payload: TraktScrobbleRequest): Result<Unit> = runCatching {
        service.scrobblePause(payload)
    }

    suspend fun scrobbleStop(payload: TraktScrobbleRequest): Result<Unit> = runCatching {
        service.scrobbleStop(payload)
    }

    suspend fun pushHistory(request: TraktHistoryRequest): Result<Unit> = runCatching {
        service.addToHistory(request)
    }

    /**
     * Retries once after a 429 rate limit and returns other failures unchanged.
     */
    suspend fun pushHistoryPolitely(request: TraktHistoryRequest): Result<Unit> {
        val first = pushHistory(request)
        val ex = first.exceptionOrNull()
        if (ex is HttpException && ex.code() == 429) {
            val retryAfter = ex.response()?.headers()?.get("Retry-After")
            // Retry-After is read as whole seconds and clamped to 1..10, so "30" waits 10 s and
            // "0" waits 1 s; a missing or non-numeric header waits 2 s.
            val waitSeconds = retryAfter?.toLongOrNull()?.coerceIn(1L, 10L) ?: 2L
            kotlinx.coroutines.delay(waitSeconds * 1000)
            // The second attempt's result is returned as is, with no further retry.
            return pushHistory(request)
        }
        return first
    }

    private suspend fun <T> allPages(
        limit: Int = 100,
        fetch: suspend (page: Int, limit: Int) -> List<T>
    ): List<T> {
        val all = mutableListOf<T>()
        // The 50-page cap bounds the result at 5000 items for a limit of 100 and 12500 for a limit
        // of 250.
        for (page in 1..50) {
            val items = fetch(page, limit)
            all += items
            // A short page marks the end: with a limit of 100 and 230 items the fetches return
            // 100, 100 and 30, then stop, while 200 items need a third, empty request; an
            // exception from fetch propagates and discards the pages already collected.
            if (items.size < limit) break
        }
        return all
    }
}
