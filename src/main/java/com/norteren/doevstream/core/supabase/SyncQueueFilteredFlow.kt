package com.norteren.doevstream.core.supabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.b06

class SyncQueueFilteredFlow(
    private val upstream: Flow<b06>,
) : Flow<b06> {
    override suspend fun collect(collector: FlowCollector<b06>) {
        // Each collect call wraps the given collector, so filtering applies per subscriber.
        upstream.collect(SyncQueueFilterCollector(collector))
    }
}
