/*
 * Handles one tap per call inside a pointer input block, and clears the trailer selection only
 * when that tap's release reaches this handler unconsumed.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

private suspend fun AwaitPointerEventScope.deselectIfInactive(
    phoneTrailerVm: PhoneTrailerSelectionViewModel,
) {
    // Aguarda o toque e a soltura; se a soltura não foi consumida,
    // desmarca o trailer.
    awaitFirstDown()
    // A null result means the gesture was cancelled, so a cancelled press never deselects.
    val change: PointerInputChange? = waitForUpOrCancellation(PointerEventPass.Main)
    if (change != null && !change.isConsumed) {
        phoneTrailerVm.deselect()
    }
}
