package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import io.github.jan.supabase.auth.status.SessionStatus

    final class FilteringCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

        // Values of the ignored state are not passed on
        override suspend fun emit(value: T) {
            // Every value must be a SessionStatus or the cast throws ClassCastException.
            if ((value as SessionStatus) !is SessionStatus.Initializing) {
                downstream.emit(value)
            }
        }
    }
