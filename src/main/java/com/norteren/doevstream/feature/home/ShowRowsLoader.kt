/*
 * Loads a provider's Top 10 and regular show rows through the view model, one after the other,
 * each at its own position, and reports whether both succeeded.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand

/** Versión tv del loader: carga las filas Top 10 y la regular de series de un proveedor. */
internal class ShowRowsLoader(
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
        val top10 =
            model.loadShowRow(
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
        // Regular row sorts by newest first air date, holds at most 20 items and uses the bare
        // provider name as its title.
        val regular =
            model.loadShowRow(
                provider = provider,
                position = regularPos,
                sortBy = "first_air_date.desc",
                limit = 20,
                title = provider.name,
                language = language,
                isKids = isKids,
                band = band,
                profileId = profileId,
            )
        // Both loads always run, and a false from either one makes the whole result false.
        return top10 && regular
    }
}
