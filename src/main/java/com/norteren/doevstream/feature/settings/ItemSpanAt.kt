/*
 * Adapts a per-item grid span function so that it takes the span scope and an index into a fixed
 * list. The untyped form casts both arguments, so wrong types throw ClassCastException.
 */
package com.norteren.doevstream.feature.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanAt(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (Any?, Any?) -> Any? {
    operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])

    override fun invoke(p1: Any?, p2: Any?): Any? = invoke(p1 as LazyGridItemSpanScope, (p2 as Number).toInt())
}
