package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem

// Saves one Kids row to the home-row cache under the key for its spec and band.
internal suspend fun saveKidsRow(
    model: HomeViewModel,
    spec: KidsRowSpec,
    band: KidsBand,
    items: List<ContentItem>,
) {
    // The key combines the spec and the band, so each band keeps its own cached copy of the row.
    model.catalogRepository.saveHomeRow(kidsRowCacheKey(spec, band), items)
}
