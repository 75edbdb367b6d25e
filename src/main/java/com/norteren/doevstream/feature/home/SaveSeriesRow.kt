/*
 * Persists the given series items as the stored home row under a fixed key.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun HomeViewModel.saveSeriesRow(allItems: List<ContentItem>) {
    catalogRepository.saveHomeRow("home_series", allItems)
}
