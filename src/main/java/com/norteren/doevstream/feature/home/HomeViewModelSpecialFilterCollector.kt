/*
 * Forwards each emitted value to the wrapped collector unless the value is a SkipMarker, which is
 * dropped without being emitted.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector
import unnamed.SkipMarker

class HomeViewModelSpecialFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value !is SkipMarker) {
            collector.emit(value)
        }
    }
}
