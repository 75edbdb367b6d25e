package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow, der aus dem vorherigen Flow nur Elemente vom Typ [DragInteraction.Start] weiterleitet.
 *
 * @param upstream Der vorherige Flow.
 */
class FilterIsInstanceFlow(private val upstream: Flow<Interaction>) : Flow<DragInteraction.Start> {
    /**
     * Each collect wraps the caller's collector anew, so filtering applies per collection and
     * keeps upstream order.
     */
    override suspend fun collect(collector: FlowCollector<DragInteraction.Start>) = upstream.collect(FilterIsInstanceCollector<DragInteraction.Start>(collector))
}
