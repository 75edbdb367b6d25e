package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem

// Pairs one Kids-candidate item with its kid-safety verdict for the given band.
internal suspend fun checkKidSafe(
    model: HomeViewModel,
    item: ContentItem,
    band: KidsBand,
): Pair<ContentItem, Boolean> {
    // Each call checks a single id. filterKidSafe runs these concurrently, one async per item, and
    // then drops items whose verdict is false.
    val kidSafe = model.contentRatingRepository.isKidSafe(item.id, band)
    return item to kidSafe
}
