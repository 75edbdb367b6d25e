package com.norteren.doevstream.feature.search

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector — reloads the recent searches on each emission.
 */
internal class RecentSearchesCollector(
    private val model: SearchViewModel,
) : FlowCollector<String> {
    /**
     * The emitted string is ignored; every emission, including a repeat of the same value,
     * triggers a full reload.
     */
    override suspend fun emit(value: String) {
        model.loadRecentSearches()
    }
}
