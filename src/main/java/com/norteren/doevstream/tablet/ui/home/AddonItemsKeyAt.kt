/*
 * Maps a list index to the key the supplied function gives for the addon there.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.database.entity.AddonEntity

internal class AddonItemsKeyAt(private val key: (AddonEntity) -> Any, private val items: List<AddonEntity>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
