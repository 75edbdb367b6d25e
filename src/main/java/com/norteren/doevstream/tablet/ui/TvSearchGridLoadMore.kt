/*
 * Turns the grid's first visible item index into a flow and passes each value to a collector that
 * decides whether to ask the view model for the next browse page.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
import androidx.compose.runtime.State
import com.norteren.doevstream.tablet.ui.search.TvSearchUiState

internal suspend fun observeGridLoadMore(
    gridState: LazyGridState,
    gridItems: List<ContentItem>,
    viewModel: TvSearchViewModel,
    stateDelegate: State<TvSearchUiState>
) {
    // snapshotFlow re-reads the index after layout changes and emits only when it differs from the
    // last value; an empty viewport yields 0. collect suspends until the caller's coroutine is
    // cancelled.
    snapshotFlow { gridState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0 }
        .collect(TvSearchLoadMoreCollector(gridItems, viewModel, stateDelegate))
}
