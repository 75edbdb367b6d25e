package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.WatchProvider
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvDetailViewModel(
    private val tmdbService: TmdbService,
    private val activeProfileLanguage: ActiveProfileLanguage,
) : ViewModel() {

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state

    private val providerCache = HashMap<String, List<com.norteren.doevstream.core.network.model.WatchProvider>>()
    private val tmdbIdCache = HashMap<String, Int>() // imdbId -> tmdbId

    fun selectSeries(series: SeriesResult) {
        _state.update {
            // A fresh state drops all fields from the previous selection before providers load.
            TvDetailState(series = series, type = DetailType.SERIES)
        }
        viewModelScope.launch { loadWatchProviders(series.imdbId, "series") }
    }

    fun clearSelection() {
        _state.update { TvDetailState() }
    }

    fun onContinueClicked(onLaunchPlayer: (TvPlayerExtras) -> Unit) {
        val current = _state.value
        val extras = TvPlayerExtras(
            contentType = if (current.type == DetailType.SERIES) ContentType.SERIES else ContentType.MOVIE,
            imdbId = current.series?.imdbId,
            tmdbId = current.series?.tmdbId,
            title = current.title,
            season = current.series?.let {
                if (current.selectedSeason == 1) it.season1EpisodeCount else it.season2EpisodeCount
            } ?: current.selectedSeason,
            episode = current.selectedEpisode,
            blockedTags = current.blockedTags,
        )
        onLaunchPlayer(extras)
    }

    private suspend fun loadLocalizedText(tmdbId: Int, type: String) {
        // The language is read once per call, so changing it mid-request has no effect until the
        // next load.
        val language = activeProfileLanguage.currentTmdbLanguage.value
        try {
            if (type == "series") {
                val details = tmdbService.getTvDetails(tmdbId, language)
                val localizedTitle = details.name?.takeIf { it.isNotBlank() }
                val localizedOverview = details.overview?.takeIf { it.isNotBlank() }
                // Blank or missing fields become null and overwrite any earlier values.
                _state.update { it.copy(title = localizedTitle, overview = localizedOverview) }
            } else {
                val details = tmdbService.getMovieDetails(tmdbId, language)
                val localizedTitle = details.title?.takeIf { it.isNotBlank() }
                val localizedOverview = details.overview?.takeIf { it.isNotBlank() }
                _state.update { it.copy(title = localizedTitle, overview = localizedOverview) }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not swallowed as an ordinary failure.
            throw e
        } catch (_: Exception) {
            // keep the current title and overview
        }
    }

    private suspend fun loadWatchProviders(imdbId: String, type: String) {
        // A cached TMDB id lets the localized text reload on every selection, including when the
        // provider list comes from the cache and the method returns early.
        val knownTmdbId = tmdbIdCache[imdbId]
        if (knownTmdbId != null) {
            loadLocalizedText(knownTmdbId, type)
        }

        // A cache hit skips the network entirely. Entries are never evicted, so they last as long
        // as this view model.
        providerCache[imdbId]?.let { cached ->
            _state.update { it.copy(watchProviders = cached) }
            return
        }
        try {
            val found = tmdbService.findByExternalId(imdbId)
            val tmdbId = if (type == "series") {
                found.tvResults.firstOrNull()?.id
            } else {
                found.movieResults.firstOrNull()?.id
            } ?: return
            // The id is cached before the next calls, so a later failure still leaves it available
            // for reloading the text on the next selection.
            tmdbIdCache[imdbId] = tmdbId

            loadLocalizedText(tmdbId, type)

            val providersResponse = if (type == "series") {
                tmdbService.getTvWatchProviders(tmdbId)
            } else {
                tmdbService.getMovieWatchProviders(tmdbId)
            }

            // Only the "US" region is read. A missing region yields an empty list, which is still
            // cached and published.
            val us = providersResponse.results?.get("US")
            // Lists are joined in the order flatrate, ads, free. distinctBy keeps the first entry
            // per providerId, so a provider in several lists appears once, at its flatrate
            // position.
            val logos = buildList {
                us?.flatrate?.let { addAll(it) }
                us?.ads?.let { addAll(it) }
                us?.free?.let { addAll(it) }
            }
                .filter { it.logoPath != null }
                .distinctBy { it.providerId }
                .map { p ->
                    com.norteren.doevstream.core.network.model.WatchProvider(
                        name = p.providerName,
                        logoUrl = "https://image.tmdb.org/t/p/w92${p.logoPath}",
                    )
                }

            providerCache[imdbId] = logos
            _state.update { it.copy(watchProviders = logos) }
        } catch (_: Exception) {
            // failures leave the watch providers unchanged
        }
    }

}
