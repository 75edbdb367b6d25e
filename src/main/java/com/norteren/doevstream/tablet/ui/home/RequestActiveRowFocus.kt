package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import unnamed.id4

suspend fun requestActiveRowFocus(
    activeRowIndexDelegate: id4,
    rowFocusRequesterMap: Map<Int, FocusRequester>,
) {
    delay(50)
    try {
        // The safe call skips focusing when no requester is found for the active row index.
        rowFocusRequester(rowFocusRequesterMap, readActiveRowIndex(activeRowIndexDelegate))?.
        requestFocus()
    } catch (e: Exception) {}
}
