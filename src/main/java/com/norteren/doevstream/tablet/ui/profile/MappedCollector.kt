package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import io.github.jan.supabase.auth.status.SessionStatus

    final class MappedCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Only Authenticated becomes true; every other state emits false. The cast throws for
            // non-SessionStatus values.
            downstream.emit((value as SessionStatus) is SessionStatus.Authenticated)
        }
    }
