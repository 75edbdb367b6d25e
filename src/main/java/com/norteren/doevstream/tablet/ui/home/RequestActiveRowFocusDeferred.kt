/*
 * Waits 50 ms, reads the active row index only after that wait, and focuses that row's requester.
 * An index missing from the map does nothing, and exceptions are swallowed.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun requestActiveRowFocusDeferred(
    activeRowIndexDelegate: MutableState<Int>,
    rowFocusRequesterMap: Map<Int, FocusRequester>,
) {
    delay(50)
    try {
        rowFocusRequester(rowFocusRequesterMap, readActiveRowIndex(activeRowIndexDelegate))?.
        requestFocus()
    } catch (e: Exception) {}
}
