package com.norteren.doevstream.tablet.ui.search

import kotlinx.coroutines.flow.FlowCollector

/** Collector that reruns the search, or reloads browse content when the query is blank. */
internal class SearchTriggerCollector(
    private val viewModel: TvSearchViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val q = viewModel._state.value.query
        // A blank or whitespace-only query reloads browse content instead of searching, and the
        // emitted Boolean is ignored.
        if (q.isBlank()) {
            if (viewModel.currentBrowseCategory != null) {
                // The category is read twice; the null check and the non-null assertion both rely
                // on it staying set in between.
                viewModel.loadCategoryContent(viewModel.currentBrowseCategory!!)
            } else viewModel.loadPopularContent()
        } else viewModel.performSearch(q)
    }
}
