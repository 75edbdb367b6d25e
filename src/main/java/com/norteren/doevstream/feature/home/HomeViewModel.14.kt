package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.settings.TraktRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

data class HomeUiState(
    val isLoading: Boolean = true,
    val sections: List<HomeRow> =
        HomeRow.ORDER.map { id ->
            HomeRow(id = id, title = id, isLoading = true)
        },
    val continueWatching: List<ContentItem> = emptyList(),
    val upcomingMovies: List<ContentItem> = emptyList(),
    val upcomingShows: List<ContentItem> = emptyList(),
    val newSeries: List<ContentItem> = emptyList(),
    val myList: List<ContentItem> = emptyList(),
    val error: String? = null,
)

@javax.inject.Singleton
class HomeViewModel
    @Inject
    constructor(
        @dagger.hilt.android.qualifiers.ApplicationContext private val appContext: android.content.Context,
        private val catalogRepository: CatalogRepository,
        private val tmdbService: TmdbService,
        private val metadataRepository: MetadataRepository,
        private val myListRepository: MyListRepository,
        private val appPreferences: AppPreferences,
        private val activeProfileManager: ActiveProfileManager,
        private val traktService: TraktService,
        private val traktRepository: TraktRepository,
        private val watchWrapperService: WatchWrapperService,
        private val webDavRepository: WebDavRepository,
        private val jmtService: com.norteren.doevstream.core.network.api.JmtService,
    ) : androidx.lifecycle.ViewModel() {
        private val _upcomingMovies = kotlinx.coroutines.flow.MutableStateFlow<List<ContentItem>>(emptyList())
        private val _upcomingShows = kotlinx.coroutines.flow.MutableStateFlow<List<ContentItem>>(emptyList())

        private suspend fun resolveNewSeriesItem(item: com.norteren.doevstream.core.network.model.TmdbDiscoverItem): ContentItem? {
            // Series without a resolvable IMDb id are skipped.
            val imdbId =
                runCatching { tmdbService.getTvExternalIds(item.id) }.getOrNull()?.imdbId
                    ?.takeIf { it.isNotBlank() } ?: return null
            // A TV result normally carries name; title is tried as a fallback, and an item with
            // neither is skipped.
            val title = item.name ?: item.title ?: return null
            return com.norteren.doevstream.core.ui.model.ContentItem(
                id = imdbId,
                type = "series",
                title = title,
                logoUrl = null,
                posterUrl = com.norteren.doevstream.core.network.api.TmdbService.posterUrl(item.posterPath),
                backdropUrl = com.norteren.doevstream.core.network.api.TmdbService.backdropUrl(item.backdropPath),
                description = item.overview,
                year = item.firstAirDate?.take(4),
                rating = if (item.voteAverage > 0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null,
            )
        }

        private suspend fun syncFromTrakt(profileId: String) {
            // A failed token refresh is ignored; the sync then goes on with whatever token is
            // stored, and stops if that token is null or blank.
            runCatching { traktRepository.tryRefreshToken() }
            val token = appPreferences.traktAccessTokenFor(profileId).first()
            if (token.isNullOrBlank()) {
                return
            }
            // Each step is isolated so that one failure never aborts the rest of the sync.
            runCatching { syncTraktPlayback() }
            runCatching { syncTraktWatchlist() }
            runCatching { syncTraktCalendar() }
            runCatching { syncTraktHistoryRows() }
            runCatching { syncTraktWatched(profileId) }
            // The progress cache is cleared after every sync that gets past the token check, even
            // when every step above failed.
            clearProgressCache()
        }

        private suspend fun syncTraktCalendar() {
            // The date is formatted in the device's default time zone, so "today" is the local
            // calendar date, not UTC.
            val todayStr =
                java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(java.util.Date())
            val movies = traktService.getCalendarMovies(startDate = todayStr, days = 90)
            if (movies.isNotEmpty()) {
                val movieItems =
                    movies.mapNotNull { cal ->
                        val imdbId = cal.movie.ids.imdb ?: return@mapNotNull null
                        com.norteren.doevstream.core.ui.model.ContentItem(
                            id = imdbId,
                            type = "movie",
                            title = cal.movie.title,
                            posterUrl = "https://images.metahub.space/poster/medium/$imdbId/img",
                            backdropUrl = "https://images.metahub.space/background/medium/$imdbId/img",
                            description =
                                cal.released?.let {
                                    com.norteren.doevstream.core.ui.util.AppStrings.get(
                                        appContext,
                                        com.norteren.doevstream.core.ui.R.string.home_releases,
                                        formatTraktDate(it),
                                    )
                                },
                            year = cal.movie.year?.toString(),
                        )
                    }
                // A sync that yields no usable items leaves the saved row and the current flow
                // value as they were, so an empty or failed response never wipes the previous row.
                if (movieItems.isNotEmpty()) {
                    catalogRepository.saveHomeRow("trakt_upcoming_movies", movieItems)
                    _upcomingMovies.value = movieItems
                }
            }

            // Shows use a 30-day window while movies use 90, so the two rows cover different
            // spans.
            val shows = traktService.getCalendarShows(startDate = todayStr, days = 30)
            if (shows.isNotEmpty()) {
                val bestPerShow =
                    shows
                        .groupBy { it.show.ids.imdb ?: "trakt:${it.show.ids.trakt}" }
                        .mapNotNull { (_, entries) ->
                            // Next-to-air within this 30-day window.
                            entries.minByOrNull { it.firstAired ?: "" }
                        }
                val showItems =
                    bestPerShow.mapNotNull { entry ->
                        val imdbId = entry.show.ids.imdb ?: return@mapNotNull null
                        com.norteren.doevstream.core.ui.model.ContentItem(
                            id = imdbId,
                            type = "series",
                            title = entry.show.title,
                            posterUrl = "https://images.metahub.space/poster/medium/$imdbId/img",
                            backdropUrl = "https://images.metahub.space/background/medium/$imdbId/img",
                            description =
                                "S${entry.episode.season.toString().padStart(2, '0')}" +
                                    "E${entry.episode.number.toString().padStart(2, '0')}" +
                                    (entry.firstAired?.let { " • ${formatTraktDate(it.take(10))}" } ?: ""),
                            year = entry.show.year?.toString(),
                        )
                    }
                if (showItems.isNotEmpty()) {
                    catalogRepository.saveHomeRow("trakt_upcoming_shows", showItems)
                    _upcomingShows.value = showItems
                }
            }
        }


        private val _uiState = MutableStateFlow(HomeUiState())
        val uiState: StateFlow<HomeUiState> = _uiState

        private val _isCwEditMode = MutableStateFlow(false)
        val isCwEditMode: StateFlow<Boolean> = _isCwEditMode
    }

private val com.norteren.doevstream.feature.home.CatalogTypeSelection.hasMore: Boolean
    get() = movies.visible || series.visible
