/*
 * Finds each episode row's content type by handing its item to contentType.
 */
package com.norteren.doevstream.tablet.ui

internal class EpisodesContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
