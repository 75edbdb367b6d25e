/*
 * Holds the settings backfill action's progress as a closed set: idle, running, reconnect needed,
 * synced counts, or an error message.
 */
package com.norteren.doevstream.feature.settings

/** Progress of the "sync history to Trakt" action in settings. */
sealed class BackfillState {
    object Idle : BackfillState()
    object Running : BackfillState()

    /** The Trakt token was refused; the user has to connect Trakt again. */
    object NeedsReconnect : BackfillState()
    data class Success(val episodesSynced: Int, val moviesSynced: Int) : BackfillState()
    data class Error(val message: String) : BackfillState()
}
