package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * Thin wrapper so row building goes through one named resolution step.
 */
internal suspend fun MoviesShowsProviderViewModel.resolveShowRowItem(
    item: TmdbDiscoverItem
): ContentItem? = resolveShowItem(item)
