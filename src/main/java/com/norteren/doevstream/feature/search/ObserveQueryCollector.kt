package com.norteren.doevstream.feature.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector — query changes. A blank query clears the results
 * without a fetch; a non-blank query re-runs the search.
 */
internal class ObserveQueryCollector(
    private val model: SearchViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Whitespace-only counts as blank, so "  " clears results instead of searching.
        if (value.isBlank()) {
            model._state.update {
                it.copy(
                    results = emptyList(),
                    isLoading = false
                )
            }
            // Returning here skips the search for blank input.
            return
        }
        model.performSearch(value)
    }
}
