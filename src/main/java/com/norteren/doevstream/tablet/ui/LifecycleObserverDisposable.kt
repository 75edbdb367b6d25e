/*
 * Ties removal of a lifecycle observer to the end of a disposable effect: dispose detaches the
 * observer from the activity's lifecycle.
 */
package com.norteren.doevstream.tablet.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver

class LifecycleObserverDisposable(
    private val activity: ComponentActivity,
    private val observer: LifecycleObserver
) : DisposableEffectResult {

    override fun dispose() {
        activity.lifecycle.removeObserver(observer)
    }
}
