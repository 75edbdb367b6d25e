package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.DisposableEffectResult
import unnamed.mm3
import unnamed.rn0

// Resultado do DisposableEffect: remove o observer do ciclo de vida da
// HomeActivity ao sair da composição.
class HomeLifecycleDisposable(
    private val homeActivity: rn0,
    private val observer: mm3,
) : DisposableEffectResult {
    /**
     * Runs when leaving composition. Without it the observer would stay registered on the
     * activity's lifecycle.
     */
    override fun dispose() {
        homeActivity.lifecycle.b(observer)
    }
}
