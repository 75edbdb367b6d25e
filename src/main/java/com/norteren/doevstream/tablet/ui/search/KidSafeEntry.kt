/*
 * Pairs an item with its kid-safety verdict for the band, so each concurrent check's result stays
 * tied to its item.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun TvSearchViewModel.kidSafeEntry(item: ContentItem, band: KidsBand): Pair<ContentItem, Boolean> =
    Pair(item, contentRatingRepository.isKidSafe(item.id, band))
