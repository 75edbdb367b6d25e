/*
 * Turns a per-item key function into a per-index one over a fixed list; an out-of-range index
 * throws.
 */
package com.norteren.doevstream.feature.settings

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    operator fun invoke(index: Int): Any? = key.invoke(items[index])

    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
}
