/*
 * Builds each credits row's key by passing its index and item to key.
 */
package com.norteren.doevstream.tablet.ui

// ─── Credits panel (CreditCard items) ─────────────────────────────────────────

internal class CreditsKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
