/*
 * Sits between a session-status flow and the collector it wraps; SyncQueueFilteredFlow creates a
 * fresh one for each collect.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.coroutines.flow.FlowCollector
import io.github.jan.supabase.auth.status.SessionStatus

// Passes every status downstream except Initializing.
class SyncQueueFilterCollector(
    private val downstream: FlowCollector<SessionStatus>,
) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        // Skipped statuses leave downstream state, such as a previous-status flag, unchanged.
        if (value is SessionStatus.Initializing) return
        downstream.emit(value)
    }
}
