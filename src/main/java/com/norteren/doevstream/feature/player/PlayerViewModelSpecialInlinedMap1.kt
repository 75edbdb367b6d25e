/*
 * Turns a string flow into a Unit flow: each string becomes one Unit, so only the arrival of a
 * value matters.
 */
package com.norteren.doevstream.feature.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerViewModelSpecialInlinedMap1(
    private val `$this_map`: Flow<String>
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) = `$this_map`.collect(PlayerViewModelSpecialInlinedMap12(collector))
}
