/*
 * Adapts a span function that also takes the item to the scope-and-index form of a lazy grid span
 * callback, looking the item up by index.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class TvSearchItemSpanFunction(private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan, private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index])
    }
}
