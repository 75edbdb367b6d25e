package com.norteren.doevstream.feature.player

import unnamed.DisposeCallback

/**
 * A [DisposeCallback] whose dispose does nothing.
 */
class NoOpDisposable : DisposeCallback {
    /**
     * Used where a dispose callback is required but nothing needs releasing.
     */
    override fun dispose() = Unit
}
