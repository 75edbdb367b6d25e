/*
 * Supplies a content type for each list index. invoke reads items[i] but returns null for every
 * index.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

class MoreLikeThisContentType(
    private val items: List<MetaPreview>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
