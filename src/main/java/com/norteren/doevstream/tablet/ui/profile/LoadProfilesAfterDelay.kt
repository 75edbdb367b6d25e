package com.norteren.doevstream.tablet.ui.profile

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Ждёт нажатие и отпускание; если жест не отменён, поглощает его и вызывает loadProfiles().
 */
suspend fun AwaitPointerEventScope.loadProfilesAfterDelay(viewModel: ProfileSelectorViewModel) {
    // Any press starts the gesture, consumed or not.
    awaitFirstDown(requireUnconsumed = false)
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    if (up != null) {
        up.consume()
        // Profiles reload only after a full, uncancelled tap, never on press alone.
        viewModel.loadProfiles()
    }
}
