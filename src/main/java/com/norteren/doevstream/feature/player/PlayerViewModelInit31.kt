/*
 * Suspending extension on PlayerViewModel that awaits scrobbleStart and returns its result.
 */
package com.norteren.doevstream.feature.player

internal suspend fun PlayerViewModel.init31() = scrobbleStart()
