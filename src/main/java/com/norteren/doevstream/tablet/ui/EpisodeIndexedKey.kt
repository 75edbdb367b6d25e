/*
 * Builds each indexed episode row's key from its index and item.
 */
package com.norteren.doevstream.tablet.ui

internal class EpisodeIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
