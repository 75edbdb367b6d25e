package com.norteren.doevstream.feature.detail

/** Maps an index to the content type of the item at that index. */
private class Items6ContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The index must be within items; a null result leaves the item without a content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
