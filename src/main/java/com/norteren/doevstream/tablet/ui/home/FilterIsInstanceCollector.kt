package com.norteren.doevstream.tablet.ui.home

import unnamed.ak1
import unnamed.g12

/**
 * Hilfsklasse, die jedes Element des Datenstroms prüft und nur Instanzen von [ak1]
 * an den Downstream-Collector weitergibt. Andere Elemente werden übersprungen.
 */
class FilterIsInstanceCollector<T>(private val downstream: g12) : g12 {
    override suspend fun emit(value: Any?) {
        // Anything that is not an ak1 is dropped silently, without an emit or an error.
        if (value is ak1) downstream.emit(value)
    }
}
