package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.network.model.TraktHistoryItem
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import java.time.Instant
import unnamed.SettingValue
import unnamed.SettingsMap
import unnamed.ViewModel

/**
 * Holds and exposes all home-screen UI state, content rows, and page data.
 */
class HomeViewModel(
    private val tmdbService: TmdbService,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val appPreferences: AppPreferences,
    private val networkMonitor: NetworkMonitor,
    private val traktSyncRepo: TraktLinkSyncRepository,
    private val profileManager: ProfileManager,
    private val deviceIdentity: com.norteren.doevstream.core.database.datastore.DeviceIdentity
) : ViewModel() {

    /** Exclusion time (ISO instant) per excluded show id. */
    private val excludedAtByShow = mutableMapOf<String, String>()

    /** Reads [key] from [settings] as an Int, or null when absent, not a primitive or not numeric. */
    private fun int(settings: SettingsMap, key: String): Int? =
        (settings[key] as? SettingValue)?.content?.toIntOrNull()

    /**
     * Pulls the profile's Trakt link from the sync backend and stores its tokens
     * and username locally. A missing link is ignored; a failed pull is logged.
     */
    private suspend fun pullTraktForProfile(profileId: String) {
        traktSyncRepo.pull(profileId)
            .onSuccess { link ->
                if (link == null) return@onSuccess
                // A blank, absent or unparseable expiry becomes 0, which the clamp below turns
                // into 0 seconds, so the token is stored as already expired.
                val expiresAtMs = if (!link.expiresAt.isNullOrBlank()) {
                    try {
                        Instant.parse(link.expiresAt).toEpochMilli()
                    } catch (e: Exception) {
                        0L
                    }
                } else {
                    0L
                }
                // Seconds until expiry, clamped to [0, Int.MAX_VALUE]; an unparseable expiry counts as expired.
                val expiresInSec = ((expiresAtMs - System.currentTimeMillis()) / 1000L)
                    .coerceAtLeast(0L)
                    .coerceAtMost(Int.MAX_VALUE.toLong())
                    .toInt()
                // Expiry is stored as seconds from now rather than an absolute time; e.g. an
                // expiry 3600000 ms ahead saves 3600.
                appPreferences.saveTraktTokensFor(profileId, link.accessToken, link.refreshToken, expiresInSec)
                // The username is only overwritten when the link carries a user id; otherwise any
                // stored one is kept.
                link.traktUserId?.let { appPreferences.saveTraktUsernameFor(profileId, it) }
                SafeLog.d("HomeViewModel", "TraktSync: pulled trakt link for profileId=$profileId")
            }
            .onFailure { e ->
                SafeLog.w("HomeViewModel", "TraktSync: pull failed for profileId=$profileId \u2014 ${e.message}")
            }
    }

    /**
     * Records Trakt watch history locally: movies by IMDb id, episodes as
     * `imdb:season:number`. Items without the needed ids are skipped.
     */
    private suspend fun reconcileWatched(historyItems: List<TraktHistoryItem>) {
        // A list rather than a set, so duplicate history entries for the same title are passed
        // through as they are.
        val watchedKeys = mutableListOf<String>()
        for (item in historyItems) {
            val type = item.type
            if (type == "movie") {
                // Movies without an IMDb id are dropped silently.
                item.movie?.ids?.imdb?.let { watchedKeys.add(it) }
            } else if (type == "episode") {
                val imdb = item.show?.ids?.imdb ?: continue
                val episode = item.episode ?: continue
                // Episode key is "imdb:season:number", e.g. "tt0000001:2:5"; it must match the key
                // format the watch history repository uses.
                watchedKeys.add("$imdb:${episode.season}:${episode.number}")
            }
        }
        // Only additions are passed; the empty first list means nothing is marked unwatched by
        // this sync.
        watchHistoryRepository.applyBatch(emptyList(), watchedKeys)
    }

    // --------------------------------------------------------------------
    // §7  Continue Watching on-deck exclusion policy
    // --------------------------------------------------------------------

    /**
     * Auto-clears an excluded show's on-deck suppression when Trakt reports progress
     * strictly newer than the local exclusion time. Only shows present in Trakt
     * history are checked against Trakt; shows are handled one after another.
     * Cleared shows are restored to Continue Watching.
     *
     * Returns the still-excluded subset.
     */
    private suspend fun resolveEffectiveExclusions(
        excluded: Set<String>,
        traktShowIds: Set<String>,
        traktConnected: Boolean
    ): Set<String> {
        // Feature off (disconnected) or nothing excluded → the raw set IS the policy.
        if (!traktConnected || excluded.isEmpty()) return excluded

        val stillExcluded = mutableSetOf<String>()
        val cleared = mutableListOf<String>()
        for (contentId in excluded) {
            // A missing or unparseable exclusion time yields null, which later forces the show to
            // stay excluded rather than be cleared.
            val excludedAt = excludedAtByShow[contentId]?.let { runCatching { Instant.parse(it) }.getOrNull() }
            val latestWatched: Instant? = if (contentId in traktShowIds) {
                // Progress is fetched only for shows in Trakt history, and only one at a time; a
                // null or unparseable lastWatchedAt gives null and keeps the exclusion.
                getTraktProgress(contentId)?.lastWatchedAt?.let { ts ->
                    runCatching { Instant.parse(ts) }.getOrNull()
                }
            } else {
                null
            }
            // Cleared ONLY on strictly-newer progress AND a known exclusion time. Every
            // other path — show absent from Trakt history, no progress returned, a null
            // Trakt timestamp, an unparseable time, a missing exclusion time, or
            // equal/older activity — keeps it excluded.
            val clear = excludedAt != null && latestWatched != null &&
                    latestWatched.isAfter(excludedAt)
            // Logs the decision per show, including whether it was in Trakt history, so a stuck or
            // cleared exclusion can be traced.
            SafeLog.d(
                "HomeViewModel",
                "CW exclusion check: $contentId excludedAt=$excludedAt " +
                        "traktLastWatchedAt=$latestWatched inTraktHistory=${contentId in traktShowIds} " +
                        "-> ${if (clear) "CLEARING" else "stays excluded"}"
            )
            // Each excluded id lands in exactly one of the two collections.
            if (clear) cleared += contentId else stillExcluded += contentId
        }

        if (cleared.isNotEmpty()) {
            SafeLog.d("HomeViewModel", "CW exclusion policy: clearing ${cleared.size} stale exclusion(s) with newer Trakt progress: $cleared")
            // Restoring happens after the loop, so every show has been decided before any Continue
            // Watching state changes.
            for (contentId in cleared) restoreToCw(contentId)
        }
        return stillExcluded
    }

    // --------------------------------------------------------------------
    // §8  New release resolution
    // --------------------------------------------------------------------

    /**
     * Convert a [TmdbDiscoverItem] into a [ContentItem], calling [TmdbService.getMovieExternalIds]
     * to resolve the IMDb ID. Returns null if the IMDb ID is missing or the network call fails.
     */
    private suspend fun resolveNewMovieItem(item: TmdbDiscoverItem): ContentItem? {
        val imdbId = runCatching {
            // A null IMDb id and a failed call both collapse to the empty string, so the blank
            // check below covers both.
            tmdbService.getMovieExternalIds(item.id).imdbId ?: ""
        }.getOrDefault("")
        if (imdbId.isBlank()) return null
        // The title falls back to name; if both are null the whole item is dropped rather than
        // shown untitled.
        return ContentItem(
            id = imdbId,
            type = "movie",
            title = item.title ?: item.name ?: return null,
            posterUrl = TmdbService.posterUrl(item.posterPath),
            backdropUrl = TmdbService.backdropUrl(item.backdropPath),
            overview = item.overview,
            year = item.releaseDate?.take(4),
            rating = if (item.voteAverage > 0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null
        )
    }
}
