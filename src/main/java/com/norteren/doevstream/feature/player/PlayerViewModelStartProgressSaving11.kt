/*
 * Suspending extension that only calls scrobblePause and returns whatever it returns.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.startProgressSaving11() = scrobblePause()
