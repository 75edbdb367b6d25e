/*
 * Hands scrobble a block that calls onLifecyclePause3111, which in turn calls scrobbleStop.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.onLifecyclePause311() {
    scrobble {
        onLifecyclePause3111()
    }
}
