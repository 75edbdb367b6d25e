/*
 * A key function that returns null for every addon it is given.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.database.entity.AddonEntity

internal object AddonItemsNullKey : (AddonEntity) -> Nothing? {
    override fun invoke(p1: AddonEntity): Nothing? {
        return null
    }
}
