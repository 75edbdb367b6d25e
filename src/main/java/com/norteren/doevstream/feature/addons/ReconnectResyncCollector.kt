/*
 * Runs a resync with reason "reconnect" only when the online flag changes from false to true.
 */
package com.norteren.doevstream.feature.addons

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class ReconnectResyncCollector(
    private val wasOnline: Ref.BooleanRef,
    private val coordinator: AddonSyncCoordinator,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Example: with wasOnline false, true triggers a resync, and a following true does not.
        if (value && !wasOnline.element) {
            coordinator.resync(reason = "reconnect")
        }
        wasOnline.element = value
    }
}
