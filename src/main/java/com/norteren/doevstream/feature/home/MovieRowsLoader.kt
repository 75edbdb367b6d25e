/*
 * Loads a provider's two movie rows through the view model, one after the other, each at its own
 * position, and reports whether both succeeded; language, kids flag, band and profile id pass
 * unchanged to both calls.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand

/**
 * Carga las dos filas de películas de un proveedor (Top 10 y la regular por fecha de estreno).
 * Devuelve `true` sólo si ambas cargas tuvieron éxito.
 */
internal class MovieRowsLoader(
    private val model: MoviesShowsProviderViewModel,
    private val provider: MoviesShowsProviders.Provider,
    private val top10Pos: Int,
    private val language: String,
    private val isKids: Boolean,
    private val band: KidsBand,
    private val profileId: String,
    private val regularPos: Int,
) {
    suspend operator fun invoke(): Boolean {
        // Top row: popularity order, at most 10 items, titled with the provider name plus a Top 10
        // suffix.
        val top10 =
            model.loadMovieRow(
                provider = provider,
                position = top10Pos,
                sortBy = "popularity.desc",
                limit = 10,
                title = "${provider.name} Top 10",
                language = language,
                isKids = isKids,
                band = band,
                profileId = profileId,
            )
        // Runs even if the top row returned false, because both results are stored before being
        // combined.
        val regular =
            model.loadMovieRow(
                provider = provider,
                position = regularPos,
                sortBy = "primary_release_date.desc",
                limit = 20,
                title = provider.name,
                language = language,
                isKids = isKids,
                band = band,
                profileId = profileId,
            )
        return top10 && regular
    }
}
