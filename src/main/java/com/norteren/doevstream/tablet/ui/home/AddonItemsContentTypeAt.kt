/*
 * Maps a list index to the content type that the supplied function gives for the addon there.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.database.entity.AddonEntity

internal class AddonItemsContentTypeAt(private val contentType: (AddonEntity) -> Any?, private val items: List<AddonEntity>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
