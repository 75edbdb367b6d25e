package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Filtra cada película con el repo de calificación por edad, consultándolas en paralelo, y
 * conserva sólo las aptas para la franja [band].
 */
internal class KidSafeMoviesLoader(
    private val items: List<ContentItem>,
    private val model: MoviesShowsProviderViewModel,
    private val band: KidsBand,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<ContentItem> {
        // All checks start at once in the caller's scope; if any of them throws, awaitAll rethrows
        // and the whole list is lost.
        val evaluations =
            items
                .map { item ->
                    scope.async { item to model.contentRatingRepository.isKidSafe(imdbId = item.id, band = band) }
                }.awaitAll()
        // The result keeps the input order, since the pairs come back in the same order the items
        // were launched.
        return evaluations.filter { it.second }.map { it.first }
    }
}
