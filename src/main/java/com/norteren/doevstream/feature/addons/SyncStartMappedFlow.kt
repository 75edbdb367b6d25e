package com.norteren.doevstream.feature.addons

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every upstream value is handed to SyncStartMappedCollector, which writes to the downstream
 * collector.
 */
private class SyncStartMappedFlow<T, R>(
    private val upstream: Flow<T>,
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        upstream.collect(SyncStartMappedCollector(collector))
    }
}

/**
 * The `.map { true }` step of the sign-in trigger in [AddonSyncCoordinator.start]: each session
 * value that reaches it becomes `true` downstream.
 */
private class SyncStartMappedCollector<R>(
    private val downstream: FlowCollector<R>,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        downstream.emit(true as R)
    }
}
