/*
 * Derives each episode row's key from its item alone, ignoring the index.
 */
package com.norteren.doevstream.tablet.ui

internal class EpisodesKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
