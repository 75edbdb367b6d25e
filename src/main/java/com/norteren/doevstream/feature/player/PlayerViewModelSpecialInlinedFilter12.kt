package com.norteren.doevstream.feature.player

import kotlinx.coroutines.flow.FlowCollector

class PlayerViewModelSpecialInlinedFilter12(
    private val `$this_filter`: FlowCollector<String>,
    private val `this$0`: PlayerViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Only pass on profile ids that differ from the one the player started with.
        if (`this$0`.startProfileId != null && value != `this$0`.startProfileId) {
            `$this_filter`.emit(value)
        }
    }
}
