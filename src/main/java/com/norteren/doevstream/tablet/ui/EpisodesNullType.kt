/*
 * Gives every row index the content type null, without reading any list.
 */
package com.norteren.doevstream.tablet.ui

// ─── Episodes panel ───────────────────────────────────────────────────────────

internal object EpisodesNullType : (Int) -> Any? {
    override fun invoke(i: Int): Any? = null
}
