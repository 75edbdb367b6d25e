/*
 * Collector adapter that drops each incoming string and emits Unit downstream instead.
 */
package com.norteren.doevstream.feature.player

import kotlinx.coroutines.flow.FlowCollector

class PlayerViewModelSpecialInlinedMap12(
    private val `$this_map`: FlowCollector<Unit>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        `$this_map`.emit(Unit)
    }
}
