package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import unnamed.IgnoredState
import unnamed.SourceState

    final class FilteringCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

        // Values of the ignored state are not passed on
        override suspend fun emit(value: T) {
            // Every value must be a SourceState or the cast throws ClassCastException.
            if ((value as SourceState) !is IgnoredState) {
                downstream.emit(value)
            }
        }
    }
