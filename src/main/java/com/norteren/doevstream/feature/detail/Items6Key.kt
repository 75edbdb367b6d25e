package com.norteren.doevstream.feature.detail

/** Maps an index to the key of the item at that index. */
private class Items6Key(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must be within items; the key lambda is called fresh on every lookup.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
