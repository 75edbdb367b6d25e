/*
 * Turns a per-item content-type function into a per-index one over a fixed list, and accepts the
 * index as any number.
 */
package com.norteren.doevstream.feature.settings

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    operator fun invoke(index: Int): Any? = contentType.invoke(items[index])

    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
}
