package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.ui.model.ContentItem

/** Maps an item index to the key of the item at that index. */
class TvContentRowItemKey(
    private val key: (ContentItem) -> Any,
    private val items: List<ContentItem>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items; callers must pass indices from this same list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
