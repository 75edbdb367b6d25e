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
