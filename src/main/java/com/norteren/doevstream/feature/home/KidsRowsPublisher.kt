/*
 * Watches the kids and all-rows flows through KidsRowsCombiner and hands the result to
 * publishKidsFiltered, with KidsRowFilter as the filter and applyHeroRows as the step that stores
 * the rows.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class KidsRowsPublisher(private val viewModel: HomeViewModel) {

    suspend fun publish() {
        val viewModel = viewModel
        viewModel.publishKidsFiltered(
            combine(
                viewModel._kidsRows,
                viewModel._allRows,
                KidsRowsCombiner()
            ),
            ::applyHeroRows,
            KidsRowFilter(viewModel)::invoke
        )
    }

    private fun applyHeroRows(rows: List<HomeContentRow>) {
        // Hero items and rows are written in one update from the same list, so they always
        // describe the same rows.
        viewModel._state.update { state ->
            state.copy(
                heroItems = viewModel.buildHeroItems(rows),
                rows = rows
            )
        }
    }
}
