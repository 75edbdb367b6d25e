package com.norteren.doevstream.feature.player

import androidx.media3.exoplayer.ExoPlayer
import unnamed.DisposeCallback
import unnamed.PlayerImpl

/**
 * A [DisposeCallback] that detaches the player listener.
 */
class RemoveListenerDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerEventListener,
) : DisposeCallback {

    /**
     * Stops further callbacks to the listener after disposal.
     */
    override fun dispose() {
        (player as PlayerImpl).detachListener(listener)
    }
}
