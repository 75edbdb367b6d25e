/*
 * Holds an immutable snapshot of the home screen's hero items, content rows, loading and error
 * state, focused hero index, banner flag and localized titles.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * A default-constructed state starts with isLoading true and no rows or hero items.
 */
data class HomeUiState(
    val heroItems: List<ContentItem> = emptyList(),
    val rows: List<HomeContentRow> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val focusedHeroIndex: Int = 0,
    val showTraktBanner: Boolean = false,
    val localizedTitles: Map<String, LocalizedContent> = emptyMap(),
)
