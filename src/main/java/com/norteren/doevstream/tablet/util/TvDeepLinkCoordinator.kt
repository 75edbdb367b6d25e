package com.norteren.doevstream.tablet.util

import unnamed.bq7
import unnamed.g10
import unnamed.hc6
import unnamed.jc6
import unnamed.jd4

/**
 * This holds at most one pending add-on URL; setting it again replaces the earlier value.
 */
class TvDeepLinkCoordinator {
    private val _pendingAddonUrl: jd4 = bq7.f(null)
    val pendingAddonUrl: hc6 = g10.o(_pendingAddonUrl)

    /**
     * The second argument is a value to compare against, so this write only succeeds while nothing
     * is pending.
     */
    fun setPendingAddonUrl(url: String) {
        (_pendingAddonUrl as jc6).j(null, url)
    }

    /**
     * This clears the pending URL so the same link is not handled again after it is read.
     */
    fun consumeAddonUrl() {
        (_pendingAddonUrl as jc6).i(null)
    }
}
