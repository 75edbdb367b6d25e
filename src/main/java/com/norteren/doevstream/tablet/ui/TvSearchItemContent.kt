/*
 * Renders one search grid cell as a SearchGridCard, routing its click, left-key and up-key events
 * to the handlers the caller supplies.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norteren.doevstream.core.ui.model.ContentItem
import androidx.compose.ui.focus.FocusRequester

internal class TvSearchItemContent(
    private val items: List<Any?>,
    private val firstCardFR: FocusRequester?,
    private val onContentClick: (Int, ContentItem) -> Unit,
    private val focusSuggestions: () -> Unit,
    private val searchIconFR: FocusRequester
) {
    @Composable
    fun Item(scope: LazyGridItemScope, index: Int) {
        // Every entry reached through Item must be a ContentItem; any other value makes the cast
        // throw ClassCastException.
        val item = items[index] as ContentItem
        // Only the card at index 0 receives firstCardFR, so focus requests aimed at the first card
        // land there; all other cards get null.
        val focusRequester = when (index) {
            0 -> firstCardFR
            else -> null
        }
        SearchGridCard(
            item = item,
            index = index,
            fr = focusRequester,
            onClick = onContentClick,
            onKeyLeft = focusSuggestions,
            onKeyUp = remember {
                {
                    // remember builds this lambda once per item position, so it keeps the
                    // searchIconFR from the first composition; a failed focus request is ignored.
                    try { searchIconFR.requestFocusSafely() } catch (_: Exception) {}
                }
            }
        )
    }
}
