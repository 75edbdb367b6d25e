/*
 * Turns each upstream session status into a Boolean by wrapping the downstream collector in a
 * MappedCollector.
 */
package com.norteren.doevstream.tablet.ui.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

    final class MappedFlow<T>(private val upstream: Flow<T>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(MappedCollector<T>(collector))
        }
    }
