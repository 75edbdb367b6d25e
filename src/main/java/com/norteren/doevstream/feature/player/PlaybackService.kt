/*
 * Serves a media session over the player that the player screen publishes in currentPlayer. The
 * session is built when a controller first connects and rebuilt when the published player changes.
 * Removing the task pauses that player and stops the service, and destruction releases the
 * session.
 */
package com.norteren.doevstream.feature.player

import android.content.Intent
import androidx.media3.common.Player
import androidx.media3.session.MediaSession

/**
 * The media session over the player that is open in [PlayerActivity], so the system's media
 * controls, remote media keys and the TV's now-playing card can control it. Without an open
 * player it offers no session.
 */
class PlaybackService : Hilt_PlaybackService() {

    private var mediaSession: MediaSession? = null

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        val player = currentPlayer ?: return null
        // A new player (the activity was recreated) gets a fresh session.
        if (mediaSession?.player !== player) {
            // The old session is released before the replacement is built, so the service holds
            // one session at a time.
            mediaSession?.release()
            mediaSession = MediaSession.Builder(this, player).build()
        }
        return mediaSession
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Playback belongs to the activity; when its task goes, so does the service.
        mediaSession?.player?.pause()
        stopSelf()
    }

    override fun onDestroy() {
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }

    companion object {
        /** The player of the open PlayerActivity; set and cleared by the player screen. */
        @Volatile
        var currentPlayer: Player? = null
    }
}
