package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

/** Saves a genre row to the home row cache under the genre's cache key. */
internal suspend fun HomeViewModel.saveGenreRow(genre: String, items: List<ContentItem>) {
    // The key comes from genreCacheKey, so callers pass the genre name, not a ready cache key.
    catalogRepository.saveHomeRow(genreCacheKey(genre), items)
}
