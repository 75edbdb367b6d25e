package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

// ── UI State ──────────────────────────────────────────────────────────────────

data class ShowsUiState(
    val heroItem:  ContentItem?     = null,
    val items:     List<ContentItem> = emptyList(),
    val isLoading: Boolean          = true,
    val error:     String?          = null,
)
