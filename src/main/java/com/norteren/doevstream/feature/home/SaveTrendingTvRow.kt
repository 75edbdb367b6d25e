/*
 * Stores trending TV items in the catalog repository under home_trending_tv.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun HomeViewModel.saveTrendingTvRow(items: List<ContentItem>) {
    catalogRepository.saveHomeRow("home_trending_tv", items)
}
