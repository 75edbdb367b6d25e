package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hilfsklasse, die jedes Element des Datenstroms prüft und nur Instanzen von [DragInteraction.Start]
 * an den Downstream-Collector weitergibt. Andere Elemente werden übersprungen.
 */
class FilterIsInstanceCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Anything that is not a DragInteraction.Start is dropped silently, without an emit or an error.
        if (value is DragInteraction.Start) downstream.emit(value as T)
    }
}
