/*
 * Renders one credits row in a lazy list, where the item at the index must be a Pair of name and
 * role strings, drawn as a CreditCard.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import unnamed.LazyItemContent

internal class CreditsItemContent(
    private val items: List<Any>,
    private val credits: List<Any>,
    private val panelFr: FocusRequester?,
    private val onLeft: () -> Unit
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        val credit = items[index] as Pair<*, *>
        CreditCard(
            name = credit.first as String,
            role = credit.second as String,
            isFirst = index == 0,
            hasNext = index < credits.size - 1,
            panelFr = if (index == 0) panelFr else null,
            onLeft = onLeft
        )
    }
}
