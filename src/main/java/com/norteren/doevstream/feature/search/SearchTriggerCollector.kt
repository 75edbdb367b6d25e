package com.norteren.doevstream.feature.search

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector — a search was triggered. A blank query reloads the
 * popular content; otherwise the current query is searched.
 */
internal class SearchTriggerCollector(
    private val model: SearchViewModel,
) : FlowCollector<Boolean> {
    /**
     * The emitted flag is ignored; the query is read from current state at emission time, not
     * captured earlier.
     */
    override suspend fun emit(value: Boolean) {
        val q = model._state.value.query
        if (q.isNotBlank()) {
            model.performSearch(q)
        } else {
            model.loadPopularContent()
        }
    }
}
