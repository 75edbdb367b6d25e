package com.norteren.doevstream.core.supabase

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal suspend inline fun SyncQueueRepository.watchOnline(
    scope: CoroutineScope,
    isOnline: StateFlow<Boolean>,
) {
    val wasOnline = Ref.BooleanRef()
    // Seeded with the current value, so being online at start triggers no drain.
    wasOnline.element = isOnline.value
    // A StateFlow collect never completes normally, so this suspends until the scope is cancelled.
    isOnline.collect(OnlineStateCollector(wasOnline, scope, this))
}
