/*
 * Undoes an observer registration when a Compose DisposableEffect leaves composition or restarts,
 * by removing the given observer from the owner's lifecycle.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverDisposable(
    private val activity: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() { activity.lifecycle.removeObserver(observer) }
}
