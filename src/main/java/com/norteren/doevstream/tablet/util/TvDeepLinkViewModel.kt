/*
 * Exposes the coordinator's pending add-on URL to UI code and forwards the clear call, keeping no
 * state of its own.
 */
package com.norteren.doevstream.tablet.util

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

class TvDeepLinkViewModel(
    private val coordinator: TvDeepLinkCoordinator,
) : ViewModel() {
    val pendingAddonUrl: StateFlow<String?> = coordinator.pendingAddonUrl

    fun consumeAddonUrl() {
        coordinator.consumeAddonUrl()
    }
}
