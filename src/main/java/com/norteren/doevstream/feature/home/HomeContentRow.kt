package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * One row of the home screen. Besides its items it carries the context needed to fetch more, so
 * paging can reuse type, catalogId, addonBase and genreFilter.
 */
data class HomeContentRow(
    val title: String,
    val items: List<ContentItem>,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    // Loading context.
    val type: String = "movie",
    val catalogId: String = "top",
    val addonBase: String = "",
    val genreFilter: String? = null,
    // Non-null = placeholder row shown in UI when items are empty after loading finishes.
    val emptyPlaceholder: String? = null,
    val kind: String? = null,
)
