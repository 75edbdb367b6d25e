package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * Screen state of "See all": the items loaded so far, whether the first page or a further page
 * is loading, whether more pages may follow, and the error shown when nothing could be loaded.
 */
data class SeeAllUiState(
    val items: List<ContentItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    val error: String? = null,
)
