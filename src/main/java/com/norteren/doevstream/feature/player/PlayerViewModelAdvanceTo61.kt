/*
 * Suspending PlayerViewModel extension that returns whatever scrobbleStart returns.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.advanceTo61() = scrobbleStart()
