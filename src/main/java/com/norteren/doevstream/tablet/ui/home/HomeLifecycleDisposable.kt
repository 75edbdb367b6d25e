package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleObserver

// Resultado do DisposableEffect: remove o observer do ciclo de vida da
// HomeActivity ao sair da composição.
class HomeLifecycleDisposable(
    private val homeActivity: ComponentActivity,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Runs when leaving composition. Without it the observer would stay registered on the
     * activity's lifecycle.
     */
    override fun dispose() {
        homeActivity.lifecycle.removeObserver(observer)
    }
}
