package com.norteren.doevstream.feature.player

import androidx.compose.runtime.DisposableEffectResult

/**
 * A [DisposableEffectResult] whose dispose does nothing.
 */
class NoOpDisposable : DisposableEffectResult {
    /**
     * Used where a dispose callback is required but nothing needs releasing.
     */
    override fun dispose() = Unit
}
