/*
 * Builds a list item key by passing the index and its item, items[i], to the supplied two-argument
 * key function.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.MetaPreview

class MoreLikeThisKey(
    private val key: (Any?, Any?) -> Any?,
    private val items: List<MetaPreview>
) : (Any?) -> Any? {

    fun invoke(i: Int): Any? {
        return key.invoke(i, items[i])
    }

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
