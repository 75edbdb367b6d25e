/*
 * Each Unit signal pushes local addon state for the currently active profile.
 */
package com.norteren.doevstream.feature.addons

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

private class ActiveProfileSyncCollector(
    private val coordinator: AddonSyncCoordinator,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // A null profile id returns early, so nothing is pushed.
        val profileId = coordinator.appPreferences.activeProfileId.first() ?: return
        // Runs under pullMutex, so it never overlaps other holders of that lock.
        coordinator.pullMutex.withLock {
            coordinator.pushLocalState(profileId)
        }
    }
}
