package com.norteren.doevstream.core.supabase

import kotlinx.coroutines.flow.FlowCollector
import unnamed.b06
import unnamed.yz5

// Passes every status downstream except yz5.
class SyncQueueFilterCollector(
    private val downstream: FlowCollector<b06>,
) : FlowCollector<b06> {
    override suspend fun emit(value: b06) {
        // Dropped values never reach downstream; all others pass in order.
        if (value is yz5) return
        downstream.emit(value)
    }
}
