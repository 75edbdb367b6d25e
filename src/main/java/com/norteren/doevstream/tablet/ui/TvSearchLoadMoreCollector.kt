/*
 * Checks each first-visible-index value from the grid and decides whether to ask the view model
 * for another browse page.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.State
import com.norteren.doevstream.tablet.ui.search.TvSearchUiState

internal class TvSearchLoadMoreCollector(
    private val gridItems: List<ContentItem>,
    private val viewModel: TvSearchViewModel,
    private val stateDelegate: State<TvSearchUiState>
) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        // Loads only when the query is blank, no browse page is loading, more pages exist, and the
        // index is within 8 of the end; with 40 items, index 32 triggers a load and 31 does not.
        if (
            stateDelegate.value.query.isBlank() &&
            !stateDelegate.value.isLoadingMoreBrowse &&
            stateDelegate.value.hasMoreBrowse &&
            gridItems.isNotEmpty() &&
            index + 8 >= gridItems.size
        ) {
            viewModel.loadMoreBrowse()
        }
    }
}
