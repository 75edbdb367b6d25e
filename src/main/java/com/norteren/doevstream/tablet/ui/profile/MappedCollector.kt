package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ReadyState
import unnamed.SourceState

    final class MappedCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Only ReadyState becomes true; every other state emits false. The cast throws for
            // non-SourceState values.
            downstream.emit((value as SourceState) is ReadyState)
        }
    }
