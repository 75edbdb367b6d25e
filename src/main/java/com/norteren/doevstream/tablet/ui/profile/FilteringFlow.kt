/*
 * Wraps each collector in a FilteringCollector, so the Initializing check runs on every value the
 * upstream emits.
 */
package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

    /**
     * Passes on upstream values except Initializing ones.
     */
    final class FilteringFlow<T>(private val upstream: Flow<T>) : Flow<T> {

        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(FilteringCollector(collector))
        }
    }
