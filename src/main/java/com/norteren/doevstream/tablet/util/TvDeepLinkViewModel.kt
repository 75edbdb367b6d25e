package com.norteren.doevstream.tablet.util

import unnamed.hc6
import unnamed.wh7

class TvDeepLinkViewModel(
    private val coordinator: TvDeepLinkCoordinator,
) : wh7() {
    /**
     * This exposes the coordinator's flow directly, so any observer sees the same pending value.
     */
    val pendingAddonUrl: hc6 = coordinator.pendingAddonUrl

    fun consumeAddonUrl() {
        coordinator.consumeAddonUrl()
    }
}
