/*
 * Holds at most one pending add-on URL as observable state until a consumer clears it.
 */
package com.norteren.doevstream.tablet.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TvDeepLinkCoordinator {
    private val _pendingAddonUrl: MutableStateFlow<String?> = MutableStateFlow(null)
    val pendingAddonUrl: StateFlow<String?> = _pendingAddonUrl.asStateFlow()

    fun setPendingAddonUrl(url: String) {
        // compareAndSet writes only while the value is empty, so a second URL that arrives before
        // consumeAddonUrl is dropped.
        _pendingAddonUrl.compareAndSet(null, url)
    }

    fun consumeAddonUrl() {
        _pendingAddonUrl.value = null
    }
}
