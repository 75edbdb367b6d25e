/*
 * Handles playback that happens in an external player: before launch it looks up a resume
 * position, and after the player returns it records the result. handleResult runs one IO coroutine
 * with a fixed order of steps: it updates local position and history, sends a Trakt scrobble,
 * pushes progress to Supabase, and on completion marks the item watched. Positions are keyed as
 * "contentId:season:episode" for episodes and as the plain contentId otherwise. Failures of the
 * Trakt calls are swallowed by runCatching, so they never stop the later steps.
 */
package com.norteren.doevstream.tablet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.isLiveChannel
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TraktEpisodePayload
import com.norteren.doevstream.core.network.model.TraktIds
import com.norteren.doevstream.core.network.model.TraktMoviePayload
import com.norteren.doevstream.core.network.model.TraktScrobbleRequest
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import java.time.Instant
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExternalPlayerViewModel(
    private val watchPositionRepository: WatchPositionRepository,
    private val resumePositionResolver: ResumePositionResolver,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val progressSyncRepo: WatchProgressSyncRepository,
    private val traktService: TraktService,
    private val prefs: AppPreferences,
    private val authRepo: com.norteren.doevstream.core.supabase.AuthRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
) : ViewModel() {

    /**
     * Holds "exoplayer" until the preference first emits, and keeps the upstream collection alive
     * for 5 seconds after the last subscriber leaves.
     */
    val defaultPlayer = prefs.defaultPlayer
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "exoplayer")

    private fun buildScrobbleRequest(
        type: String,
        contentId: String,
        season: Int,
        episode: Int,
        progress: Double,
    ): TraktScrobbleRequest? {
        // A null result means no scrobble is sent; the caller skips the network call entirely.
        if (contentId.isBlank()) return null
        return when {
            type == "movie" -> TraktScrobbleRequest(
                movie = TraktMoviePayload(ids = TraktIds(imdb = contentId)),
                progress = progress,
            )
            // A series needs both a season and an episode above zero. For example, season 2
            // episode 5 gives a show payload keyed by IMDb id plus episode number 5. The show is
            // reused as a TraktMoviePayload because it carries only ids.
            type == "series" && season > 0 && episode > 0 -> TraktScrobbleRequest(
                show = TraktMoviePayload(ids = TraktIds(imdb = contentId)),
                episode = TraktEpisodePayload(season = season, number = episode),
                progress = progress,
            )
            else -> null
        }
    }

    /**
     * Returns 0 when no position is stored, so playback starts from the beginning.
     */
    suspend fun getResumePosition(contentId: String, season: Int, episode: Int): Long {
        // Live channels are checked with the fixed type "tv" and only without an episode, because
        // a live stream has no position to resume.
        if (com.norteren.doevstream.core.network.isLiveChannel("tv", contentId) && season == 0 && episode == 0) return 0L
        // Must build the same key as handleResult, for example "tt123:1:3", or saved positions
        // will never be found.
        val resolverKey = if (season > 0 && episode > 0) "$contentId:$season:$episode" else contentId
        return resumePositionResolver.resolve(resolverKey)?.positionMs ?: 0L
    }

    fun handleResult(
        type: String,
        contentId: String,
        title: String,
        poster: String?,
        season: Int,
        episode: Int,
        positionMs: Long,
        durationMs: Long,
        completed: Boolean,
    ) {
        // Live channels skip every step: nothing is stored, scrobbled or synced.
        if (com.norteren.doevstream.core.network.isLiveChannel(type, contentId)) return
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val positionKey = if (season > 0 && episode > 0) "$contentId:$season:$episode" else contentId

            // Clears the episode position and both the show-level and episode-level history rows,
            // so a finished item is no longer offered for resume.
            if (completed) {
                watchPositionRepository.deletePosition(positionKey)
                watchHistoryRepository.delete(contentId)
                if (season > 0 && episode > 0) watchHistoryRepository.delete("$contentId:$season:$episode")
            } else if (positionMs > 0) {
                // A position of 0 that is not completed is neither saved nor cleared. History is
                // kept per contentId, so a series shows only its latest episode.
                watchPositionRepository.savePosition(
                    WatchPositionEntity(positionKey, positionMs, durationMs)
                )
                // The existing row is read so that its poster and background survive when this
                // call has no poster.
                val existing = watchHistoryRepository.getById(contentId)
                watchHistoryRepository.save(
                    WatchHistoryEntity(
                        id          = contentId,
                        type        = type,
                        name        = title,
                        poster      = poster ?: existing?.poster,
                        background  = existing?.background,
                        progressMs  = positionMs,
                        durationMs  = durationMs,
                        season      = season,
                        episode     = episode,
                        lastWatched = System.currentTimeMillis(),
                    )
                )
            }

            // Trakt scrobble
            val traktToken = prefs.activeTraktAccessToken.firstOrNull()
            // Scrobbling runs only for an account with a non-blank Trakt token.
            if (!traktToken.isNullOrBlank()) {
                val progress = when {
                    completed -> 100.0
                    // A position of 30 minutes in a 60-minute item gives 50.0. A duration of 0
                    // falls to 0.0, which avoids dividing by zero.
                    durationMs > 0 -> (positionMs.toDouble() / durationMs) * 100.0
                    else -> 0.0
                }
                val req = buildScrobbleRequest(type, contentId, season, episode, progress)
                // Network errors are ignored so that the sync steps below still run.
                if (req != null) runCatching { traktService.scrobbleStop(req) }
            }

            // Supabase progress sync
            if (authRepo.getCurrentUserId() != null) {
                // Here return@launch ends the whole coroutine. A signed-in user without a profile
                // id therefore also skips the watched marking below.
                val profileId = prefs.activeProfileId.firstOrNull() ?: return@launch
                progressSyncRepo.push(
                    profileId         = profileId,
                    contentId         = contentId,
                    contentType       = type,
                    season            = if (season > 0) season else null,
                    episode           = if (episode > 0) episode else null,
                    positionMs        = positionMs,
                    durationMs        = durationMs,
                    finished          = completed,
                )
            }

            // The user and profile are read again because the block above runs only for signed-in
            // users.
            if (completed) {
                val userId    = authRepo.getCurrentUserId()
                val profileId = runCatching { prefs.activeProfileId.firstOrNull() }.getOrNull()
                // Only IMDb-style ids starting with "tt" are recorded. An episode is chosen
                // whenever season and episode are positive, whatever the type, and otherwise only
                // movies are recorded.
                if (userId != null && profileId != null && contentId.startsWith("tt")) {
                    if (season > 0 && episode > 0) {
                        runCatching {
                            traktWatchedRepository.addEpisode(
                                userId     = userId,
                                profileId  = profileId,
                                imdbId     = contentId,
                                season     = season,
                                episode    = episode,
                                watchedAt  = java.time.Instant.now().toString(),
                            )
                        }
                    } else if (type == "movie") {
                        runCatching {
                            traktWatchedRepository.addMovie(
                                userId    = userId,
                                profileId = profileId,
                                imdbId    = contentId,
                                watchedAt = java.time.Instant.now().toString(),
                            )
                        }
                    }
                }
            }
        }
    }
}
