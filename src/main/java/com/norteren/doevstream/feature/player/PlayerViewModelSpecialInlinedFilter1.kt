/*
 * Wraps a string flow so that each collection routes values through
 * PlayerViewModelSpecialInlinedFilter12, which forwards only profile ids differing from a non-null
 * startProfileId.
 */
package com.norteren.doevstream.feature.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerViewModelSpecialInlinedFilter1(
    private val `$this_filter`: Flow<String>,
    private val `this$0`: PlayerViewModel
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = `$this_filter`.collect(PlayerViewModelSpecialInlinedFilter12(collector, `this$0`))
}
