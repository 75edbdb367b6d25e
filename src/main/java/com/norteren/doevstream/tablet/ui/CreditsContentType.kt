/*
 * Gives every credits row the same content type, null.
 */
package com.norteren.doevstream.tablet.ui

internal class CreditsContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? { items[i]; return null }
}
