/*
 * Launches a coroutine that scrolls the grid back to its first item and only then asks the first
 * card to take focus.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusRequester

internal fun launchFocusFirstCard(scope: CoroutineScope, gridState: LazyGridState, firstCardFR: FocusRequester) {
    scope.launch {
        // A failed scroll, including cancellation, ends the coroutine, so focus is requested only
        // after a successful scroll.
        try { gridState.scrollToItem(0) } catch (_: Exception) { return@launch }
        try { firstCardFR.requestFocusSafely() } catch (_: Exception) {}
    }
}
