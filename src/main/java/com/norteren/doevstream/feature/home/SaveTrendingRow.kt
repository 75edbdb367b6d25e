/*
 * Stores trending movie items under the home_trending key that trendingMoviesRow reads back.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun HomeViewModel.saveTrendingRow(items: List<ContentItem>) {
    catalogRepository.saveHomeRow("home_trending", items)
}
