/*
 * Gives every indexed episode row the same content type, null.
 */
package com.norteren.doevstream.tablet.ui

internal class EpisodeIndexedContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? { items[i]; return null }
}
