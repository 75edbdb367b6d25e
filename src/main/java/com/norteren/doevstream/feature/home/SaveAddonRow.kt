package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * Saves an addon catalog row to the home row cache under [cacheKey].
 */
internal suspend fun HomeViewModel.saveAddonRow(cacheKey: String, items: List<ContentItem>) {
    // Writes under the caller's key as given; reusing a key presumably overwrites that row.
    catalogRepository.saveHomeRow(cacheKey, items)
}
