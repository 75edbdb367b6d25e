/*
 * Launches a queue drain whenever the online flag turns from false to true; the shared flag holds
 * the last value seen, so repeated true emissions start nothing.
 */
package com.norteren.doevstream.core.supabase

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class OnlineStateCollector(
    private val wasOnline: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val repository: SyncQueueRepository,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !wasOnline.element) {
            // Launched rather than awaited, so collection keeps receiving values while the drain
            // runs.
            scope.launch { repository.drainQueue() }
        }
        wasOnline.element = value
    }
}
