/*
 * Builds "more like this" previews from TMDB discover results by fetching each candidate's
 * external ids in parallel, one async task per candidate, then awaiting all and dropping nulls.
 * isMovie picks both the external-id endpoint and the preview's type string. An exception in one
 * lookup is caught inside its own task, so it yields null for that item rather than failing the
 * whole batch.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Translate a batch of [TmdbDiscoverItem]s into [MetaPreview]s by
 * resolving each to its imdb_id. Drops items without an imdb_id, items
 * whose imdb_id matches the detail meta, and items that fail to resolve.
 */
internal suspend fun reverseMapMoreLikeThis(
    candidates: List<TmdbDiscoverItem>,
    isMovie: Boolean,
    model: TvDetailViewModel,
    meta: MetaFull,
): List<MetaPreview> =
    coroutineScope {
        // awaitAll returns results in the same order as the candidates, so surviving previews keep
        // TMDB's ordering.
        candidates
            .map { item ->
                async {
                    try {
                        val ext =
                            if (isMovie) {
                                model.tmdbService.getMovieExternalIds(item.id)
                            } else {
                                model.tmdbService.getTvExternalIds(item.id)
                            }
                        // An id that does not start with "tt" is treated the same as a missing
                        // one.
                        val imdb = ext.imdbId?.takeIf { it.startsWith("tt") }
                        if (imdb == null) {
                            null
                        } else if (imdb == meta.id) {
                            // Skips the title whose detail page is being shown.
                            null
                        } else {
                            // If both title and name are null, the item is dropped. The year comes
                            // from the first four characters of the release date, else the first
                            // air date, so "2019-05-03" gives 2019.
                            MetaPreview(
                                id = imdb,
                                type = if (isMovie) "movie" else "series",
                                name = item.title ?: item.name ?: return@async null,
                                poster = TmdbService.posterUrl(item.posterPath),
                                year = item.releaseDate?.take(4)?.toIntOrNull() ?: item.firstAirDate?.take(4)?.toIntOrNull(),
                            )
                        }
                    } catch (e: Exception) {
                        // Logs only the TMDB id and the exception message, then the item is
                        // dropped.
                        SafeLog.w("MoreLikeThis", "reverse-map tmdbId=${item.id}: ${e.message}")
                        null
                    }
                }
            }.awaitAll()
            .filterNotNull()
    }
