package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.network.model.watchedEpisodesOrNull
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.RemoteTraktWatched
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

class HomeViewModel(
    context: Context,
    private val catalogueRepository: CatalogueRepository,
    private val favoritesRepository: FavoritesRepository,
    private val extensionRepository: ExtensionRepository,
    private val preferencesRepository: PreferencesRepository,
    private val perGroupTimeoutMillis: Long = PER_GROUP_TIMEOUT_MILLIS,
    private val traktService: TraktService,
    private val authRepo: AuthRepository,
    private val traktWatchedRepository: TraktWatchedRepository
) : ViewModel() {
    private val _traktWatchedEpisodes = MutableStateFlow<Map<String, Set<Pair<Int, Int>>>>(emptyMap())
    private val traktSyncMarks = TraktSyncMarks(context)

    /**
     * Pull the Trakt watched library, merge it into the local mirror, and
     * backfill `_traktWatchedEpisodes` and the per-show last-watched marks.
     * Shows whose watched list carries no seasons are refreshed through the
     * per-show progress endpoint, but only when they changed on Trakt.
     * No-op without a signed-in user.
     */
    private suspend fun syncTraktWatched(profileId: String) {
        val currentUserId = authRepo.getCurrentUserId() ?: return
        // A failed fetch is swallowed, so the shows list is treated as empty and the rest of the
        // sync still runs on movies alone.
        val showsResult = runCatching {
            fetchAllPages { page, limit -> traktService.getWatchedShows(page, limit) }
        }
        // A failed movies fetch only skips the movie rows below; episode rows and sync marks are
        // still written.
        val moviesResult = runCatching {
            fetchAllPages { page, limit -> traktService.getWatchedMovies(page, limit) }
        }
        val rows = ArrayList<RemoteTraktWatched>()
        // Seasons from the watched list and from the progress endpoint both land here, keyed by
        // IMDb id. Shows without an IMDb id are skipped throughout.
        val episodesByShow = LinkedHashMap<String, MutableSet<Pair<Int, Int>>>()
        val lastWatchedByShow = LinkedHashMap<String, String>()
        val watchedShows = showsResult.getOrNull() ?: emptyList()
        val showLastWatched = watchedShows.mapNotNull { response ->
            response.show.ids.imdb?.let { imdb -> imdb to response.lastWatchedAt }
        }.toMap()

        for (response in watchedShows) {
            val imdb = response.show.ids.imdb ?: continue
            val episodes = response.watchedEpisodesOrNull() ?: continue
            episodesByShow.getOrPut(imdb) { LinkedHashSet() }.addAll(episodes)
            for ((season, episode) in episodes) {
                rows.add(
                    RemoteTraktWatched(
                        currentUserId, profileId, imdb, "episode",
                        season, episode, response.lastWatchedAt, 1
                    )
                )
            }
            response.lastWatchedAt?.let { lastWatchedByShow[imdb] = it }
        }

        // Shows that came back without seasons need their progress fetched one by one.
        val showsWithoutSeasons = showLastWatched.filterKeys { !episodesByShow.containsKey(it) }
        // Only shows whose mark differs from Trakt's last-watched time are refetched, which keeps
        // the per-show requests down to what changed since the previous sync.
        val changedShows = showsChangedOnTrakt(showsWithoutSeasons) { showId ->
            traktSyncMarks.get(profileId, showId)
        }
        if (changedShows.isNotEmpty()) {
            val progressByShow = ArrayList<Pair<String, TraktShowProgressResponse?>>()
            for (showId in changedShows) {
                val progress = runCatching { traktService.getShowProgressWatched(showId) }
                val httpError = progress.exceptionOrNull() as? HttpException
                // On HTTP 429 the loop stops. Shows not yet reached get no new mark, so the next
                // sync picks them up again.
                if (httpError != null && httpError.code() == 429) {
                    SafeLog.w(
                        "HomeViewModel",
                        "Trakt sync: rate limited after ${progressByShow.size}/${changedShows.size} shows, rest next time"
                    )
                    break
                }
                // Any other failure is kept as null and skipped below. No mark is written for it
                // either, so that show is retried next sync.
                progressByShow.add(showId to progress.getOrNull())
                // Pace the per-show requests.
                delay(350L)
            }
            for ((showId, progress) in progressByShow) {
                if (progress == null) continue
                for (season in progress.seasons ?: emptyList()) {
                    val completed = (season.episodes ?: emptyList()).filter { it.completed }
                    for (episode in completed) {
                        episodesByShow.getOrPut(showId) { LinkedHashSet() }
                            .add(season.number to episode.number)
                        rows.add(
                            RemoteTraktWatched(
                                currentUserId, profileId, showId, "episode",
                                season.number, episode.number,
                                episode.lastWatchedAt ?: progress.lastWatchedAt, 1
                            )
                        )
                    }
                }
                // The mark stores the watched-list timestamp, not the progress one, because that
                // is the value the next sync compares against. A show whose timestamp is null gets
                // no mark and stays "changed".
                showLastWatched[showId]?.let { lastWatchedByShow[showId] = it }
            }
            SafeLog.d(
                "HomeViewModel",
                "Trakt sync: ${changedShows.size} changed shows, ${rows.size} episode rows"
            )
        }

        val watchedMovies = moviesResult.getOrNull()
        if (watchedMovies != null) {
            for (response in watchedMovies) {
                val imdb = response.movie.ids.imdb ?: continue
                rows.add(
                    RemoteTraktWatched(
                        currentUserId, profileId, imdb, "movie",
                        null, null, response.lastWatchedAt, response.plays
                    )
                )
            }
        }

        if (episodesByShow.isNotEmpty()) {
            // Merging only adds episodes to the current state and never removes any, so an episode
            // unwatched on Trakt stays marked until the state is rebuilt elsewhere.
            val merged = LinkedHashMap(_traktWatchedEpisodes.value)
            for ((showId, episodes) in episodesByShow) {
                // Set union drops duplicate season/episode pairs.
                merged[showId] = (merged[showId] ?: emptySet()) + episodes
            }
            _traktWatchedEpisodes.value = merged
        }

        val added = traktWatchedRepository.mergeFromTrakt(profileId, rows)
        SafeLog.d("HomeViewModel", "Trakt sync: added $added new watched rows to the mirror")
        // Marks are saved only after the mirror merge returns. If the merge throws, the marks stay
        // old and the same shows are fetched again next time.
        traktSyncMarks.putAll(profileId, lastWatchedByShow)
    }

    class Factory(
        private val context: Context,
        private val catalogueRepository: CatalogueRepository,
        private val favoritesRepository: FavoritesRepository,
        private val extensionRepository: ExtensionRepository,
        private val preferencesRepository: PreferencesRepository,
        private val perGroupTimeoutMillis: Long = PER_GROUP_TIMEOUT_MILLIS,
        private val traktService: TraktService,
        private val authRepo: AuthRepository,
        private val traktWatchedRepository: TraktWatchedRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other ViewModel class throws IllegalArgumentException, so this factory serves
            // HomeViewModel only.
            require(modelClass == HomeViewModel::class.java) {
                "Unsupported ViewModel: ${modelClass.name}"
            }
            return HomeViewModel(
                context = context,
                catalogueRepository = catalogueRepository,
                favoritesRepository = favoritesRepository,
                extensionRepository = extensionRepository,
                preferencesRepository = preferencesRepository,
                perGroupTimeoutMillis = perGroupTimeoutMillis,
                traktService = traktService,
                authRepo = authRepo,
                traktWatchedRepository = traktWatchedRepository
            ) as T
        }
    }
}

internal data class IdentifiedHomeGroup(
    val folderId: Long,
    val originalId: String,
    val group: CatalogueGroup
)
