package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.TmdbSearchResult
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * Maps an adult-browse TMDB result to a ContentItem keyed by its IMDb id.
 * Returns null when there is no usable IMDb id or title, or when the lookup fails.
 */
internal suspend fun TvSearchViewModel.toAdultContentItem(result: TmdbSearchResult): ContentItem? =
    runCatching {
        // Any mediaType other than "movie" is treated as TV, for both the id lookup and the
        // "series" type.
        val ids = if (result.mediaType == "movie") {
            tmdbService.getMovieExternalIds(result.id)
        } else {
            tmdbService.getTvExternalIds(result.id)
        }
        // A missing id is an early return from the whole function, giving null and skipping the
        // getOrNull path.
        val imdbId = ids.imdbId ?: return null
        // Only ids starting with "tt" are kept, so the ContentItem id is always an IMDb-style id.
        if (imdbId.isBlank() || !imdbId.startsWith("tt")) return null

        ContentItem(
            id = imdbId,
            type = if (result.mediaType == "movie") "movie" else "series",
            name = result.title ?: result.name ?: return null,
            poster = TmdbService.posterUrl(result.posterPath),
            background = TmdbService.backdropUrl(result.backdropPath),
            description = result.overview,
            year = (result.releaseDate ?: result.firstAirDate)?.take(4)
        )
    }.getOrNull()
