/*
 * Wraps a flow so that each collection routes its values through a collector that drops SkipMarker
 * values.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelSpecialFilter<T>(
    private val upstream: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(HomeViewModelSpecialFilterCollector(collector))
    }
}
