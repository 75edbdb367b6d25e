/*
 * Adapts a key function of index and item to the index-only form a lazy grid expects.
 */
package com.norteren.doevstream.tablet.ui

internal class TvSearchItemKeyFunction(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
