/*
 * Supplies a content type of null for every valid section index.
 */
package com.norteren.doevstream.feature.settings.legal

private class PhoneLegalItemType(
    private val items: List<LegalSection>,
) : (Int) -> Any? {
    /**
     * Reading items[index] first means an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
