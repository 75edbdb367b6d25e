/*
 * Gathers search screen state into one immutable value, with separate loading flags for search
 * results, the first browse page and further browse pages.
 */
package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.model.ContentItem

data class SearchUiState(
    val query: String = "",
    val results: List<ContentItem> = emptyList(),
    val recentSearches: List<String> = emptyList(),
    val isLoading: Boolean = false,
    val filter: SearchFilter = SearchFilter.ALL,
    val error: String? = null,
    val localizedTitles: Map<String, LocalizedContent> = emptyMap(),
    val browseItems: List<ContentItem> = emptyList(),
    val isLoadingBrowse: Boolean = false,
    val isLoadingMoreBrowse: Boolean = false,
    val hasMoreBrowse: Boolean = true
)
