/*
 * Suspending extension that only delegates to scrobbleStop and returns its result unchanged.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.onLifecyclePause3111() = scrobbleStop()
