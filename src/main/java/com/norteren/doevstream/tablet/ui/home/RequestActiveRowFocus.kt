package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun requestActiveRowFocus(
    activeRowIndexDelegate: MutableState<Int>,
    rowFocusRequesterMap: Map<Int, FocusRequester>,
) {
    delay(50)
    try {
        // The safe call skips focusing when no requester is found for the active row index.
        rowFocusRequester(rowFocusRequesterMap, readActiveRowIndex(activeRowIndexDelegate))?.
        requestFocus()
    } catch (e: Exception) {}
}

/** The row index the active-row state holds. */
internal fun readActiveRowIndex(activeRowIndexDelegate: MutableState<Int>): Int = activeRowIndexDelegate.value

/** The focus requester of row [index], or null when that row has none. */
internal fun rowFocusRequester(rowFocusRequesterMap: Map<Int, FocusRequester>, index: Int): FocusRequester? =
    rowFocusRequesterMap[index]
