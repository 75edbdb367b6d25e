/*
 * Builds lazy-list item keys by passing each index and its section to key.
 */
package com.norteren.doevstream.feature.settings.legal

private class PhoneLegalItemKey(
    private val key: (Int, LegalSection) -> Any,
    private val items: List<LegalSection>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
