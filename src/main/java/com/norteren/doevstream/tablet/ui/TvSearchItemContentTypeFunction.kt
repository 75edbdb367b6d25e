/*
 * Content-type callback that gives every grid item the type null.
 */
package com.norteren.doevstream.tablet.ui

internal class TvSearchItemContentTypeFunction(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index.
        items[index]
        return null
    }
}
