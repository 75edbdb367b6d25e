package com.norteren.doevstream.core.database

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Lightweight cross-activity event bus for playback lifecycle.
 */
@Singleton
class PlaybackSignals @Inject constructor() {

    // Carries the meta id (e.g. tt7766322) of the title whose
    // player just opened.
    private val _playbackStarted = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /**
     * With no replay, only collectors already subscribed when the emit happens receive the id.
     */
    val playbackStarted: SharedFlow<String> get() = _playbackStarted

    /**
     * Counts open players so overlapping opens and closes keep playerOpen true until the last one
     * closes.
     */
    private val openPlayers = MutableStateFlow(0)

    /**
     * True while at least one player is open.
     */
    private val _playerOpen = MutableStateFlow(false)
    val playerOpen: StateFlow<Boolean> = _playerOpen.asStateFlow()

    fun onPlayerOpened() {
        openPlayers.update { it + 1 }
        // Read after update, so this reflects the count including this open.
        _playerOpen.value = openPlayers.value > 0
    }

    fun onPlayerClosed() {
        // Clamped at zero so an extra close cannot push the count negative and hide a later open.
        openPlayers.update { max(it - 1, 0) }
        _playerOpen.value = openPlayers.value > 0
    }

    /**
     * Emits [contentId] to [playbackStarted] subscribers.
     */
    fun notifyPlaybackStarted(contentId: String) {
        // tryEmit never suspends. With eight buffer slots, an emit is dropped once a slow
        // collector has eight events pending.
        _playbackStarted.tryEmit(contentId)
    }
}
