package com.norteren.doevstream.tablet.ui.home

import unnamed.ak1
import unnamed.e12
import unnamed.g12

/**
 * Flow, der aus dem vorherigen Flow nur Elemente vom Typ [ak1] weiterleitet.
 *
 * @param upstream Der vorherige Flow.
 */
class FilterIsInstanceFlow(private val upstream: e12) : e12 {
    /**
     * Each collect wraps the caller's collector anew, so filtering applies per collection and
     * keeps upstream order.
     */
    override suspend fun collect(collector: g12) = upstream.collect(FilterIsInstanceCollector<ak1>(collector))
}
