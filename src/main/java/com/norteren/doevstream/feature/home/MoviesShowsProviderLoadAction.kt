package com.norteren.doevstream.feature.home

/**
 * Acción de carga de la vista de proveedores. Sin parámetros limpia las filas de películas y
 * series y marca la carga como terminada; con parámetros delega en `loadAll`.
 */
internal class MoviesShowsProviderLoadAction(
    private val model: MoviesShowsProviderViewModel,
) {
    suspend operator fun invoke(params: MoviesShowsProviderViewModel.LoadParams?) {
        // A null value means there is no usable profile; the rows are reset rather than left
        // showing the previous profile's content.
        if (params == null) {
            model.movieRowsMap.clear()
            model.showRowsMap.clear()
            model.newMoviesRow = null
            model.newShowsRow = null
            model.emitMoviesRows()
            model.emitShowsRows()
            // The loading flag is cleared last, after both row lists have been emitted, so
            // observers never see loading end while stale rows remain.
            model._isLoading.value = false
            return
        }

        model.loadAll(
            language = params.language,
            isKids = params.isKids,
            band = params.band,
            profileId = params.profileId,
        )
    }
}
