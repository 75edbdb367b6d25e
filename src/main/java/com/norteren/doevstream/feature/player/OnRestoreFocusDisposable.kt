/*
 * Wraps a callback as a Compose DisposableEffectResult, so the callback runs when the effect is
 * disposed.
 */
package com.norteren.doevstream.feature.player

import androidx.compose.runtime.DisposableEffectResult

class OnRestoreFocusDisposable(
    private val onRestoreFocusInlined: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onRestoreFocusInlined()
    }
}
