/*
 * Detaches the PlayerEventListener from its ExoPlayer when the owning effect is disposed, so that
 * its callbacks stop writing to shared state.
 */
package com.norteren.doevstream.feature.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/**
 * A [DisposableEffectResult] that detaches the player listener.
 */
class RemoveListenerDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerEventListener,
) : DisposableEffectResult {

    override fun dispose() {
        player.removeListener(listener)
    }
}
