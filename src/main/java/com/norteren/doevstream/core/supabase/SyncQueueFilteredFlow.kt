/*
 * Presents a session-status flow whose every collect subscribes upstream anew and routes statuses
 * through a new SyncQueueFilterCollector.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.github.jan.supabase.auth.status.SessionStatus

class SyncQueueFilteredFlow(
    private val upstream: Flow<SessionStatus>,
) : Flow<SessionStatus> {
    override suspend fun collect(collector: FlowCollector<SessionStatus>) {
        upstream.collect(SyncQueueFilterCollector(collector))
    }
}
