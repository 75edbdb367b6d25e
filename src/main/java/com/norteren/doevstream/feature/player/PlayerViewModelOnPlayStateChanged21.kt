/*
 * Suspending extension that only delegates to scrobblePause and returns its result unchanged.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.onPlayStateChanged21() = scrobblePause()
