/*
 * Returns the content type computed by contentType for the item at a given index.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.ui.model.ContentItem

class TvContentRowItemType(
    private val contentType: (ContentItem) -> Any?,
    private val items: List<ContentItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
