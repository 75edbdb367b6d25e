/*
 * Holds the immutable state of a TV search screen: the query, suggestion, browse and result lists,
 * separate loading flags, and localized titles keyed by string; the defaults describe an empty
 * screen.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * A fresh state has every loading flag false but hasMoreBrowse true, so it reports that more
 * browse items may exist before any have loaded.
 */
data class TvSearchUiState(
    val query: String = "",
    val suggestions: List<ContentItem> = emptyList(),
    val browseItems: List<ContentItem> = emptyList(),
    val browseHeader: String = "",
    val searchResults: List<ContentItem> = emptyList(),
    val isLoadingBrowse: Boolean = false,
    val isLoadingSearch: Boolean = false,
    val isLoadingMoreBrowse: Boolean = false,
    val hasMoreBrowse: Boolean = true,
    val localizedTitles: Map<String, LocalizedContent> = emptyMap()
)
