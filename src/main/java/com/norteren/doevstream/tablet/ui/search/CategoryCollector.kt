/*
 * Loads content for the selected category, but only while the search query is blank or whitespace.
 */
package com.norteren.doevstream.tablet.ui.search

import kotlinx.coroutines.flow.FlowCollector

internal class CategoryCollector(private val model: TvSearchViewModel) : FlowCollector<String> {
    override suspend fun emit(selected: String) {
        if (model._state.value.query.isBlank()) {
            model.loadCategoryContent(selected)
        }
    }
}
