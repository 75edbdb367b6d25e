package com.norteren.doevstream.tablet.ui.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector that resets the state and relaunches localization of all distinct
 * suggestions, search results and browse items for each emitted value.
 */
internal class BrowseResultsCollector(
    private val viewModel: TvSearchViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Localized titles are reset before the pool is read, so the reads below see the state after this
        // update.
        viewModel._state.update { it.copy(localizedTitles = emptyMap()) }
        val pool = viewModel._state.value.searchResults +
            viewModel._state.value.browseItems
        val all = (viewModel._state.value.suggestions + pool)
            .distinctBy { it.id }
        viewModel.launchLocalization(all, value)
    }
}
