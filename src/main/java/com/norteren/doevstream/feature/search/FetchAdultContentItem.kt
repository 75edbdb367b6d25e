package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.TmdbSearchResult
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * Resolve one TMDB result into a [ContentItem] keyed by its imdb id.
 *
 * A result whose external ids carry no valid imdb id (`tt...`), or
 * which has neither a title nor a name, yields null.
 */
internal suspend fun fetchAdultContentItem(
    tmdb: TmdbService,
    r: TmdbSearchResult,
): ContentItem? {
    return try {
        // Any mediaType other than "movie", including null, is looked up as TV, so an unknown type
        // still costs a request.
        val ext =
            when (r.mediaType) {
                "movie" -> tmdb.getMovieExternalIds(r.id)

                else -> tmdb.getTvExternalIds(r.id)
            }
        val imdbId = ext.imdbId
        // Ids like "nm123" or blank values are rejected, keeping ContentItem ids imdb-keyed like
        // the kid-safe filter expects.
        if (imdbId.isNullOrBlank() || !imdbId.startsWith("tt")) return null
        val title = r.title ?: r.name ?: return null
        val isMovie = r.mediaType == "movie"
        ContentItem(
            id = imdbId,
            type = if (isMovie) "movie" else "series",
            name = title,
            poster = TmdbService.posterUrl(r.posterPath),
            background = TmdbService.backdropUrl(r.backdropPath),
            description = r.overview,
            year = (r.releaseDate ?: r.firstAirDate)?.take(4),
        )
    } catch (e: Throwable) {
        // Any failure drops just this one entry.
        null
    }
}
