package com.norteren.doevstream.core.supabase

/**
 * Anti-eco de la sincronización de ajustes compartida.
 *
 * Mientras se aplican ajustes remotos ([isApplyingRemote]) y durante una breve
 * ventana tras la última aplicación ([lastRemoteApplyAt]), los cambios locales
 * se consideran eco de esa aplicación y no deben volver a empujarse.
 */
class SettingsSyncCoordinator {
    /**
     * Epoch milliseconds from System.currentTimeMillis(), compared against a 1.5 s window.
     */
    @Volatile var lastRemoteApplyAt: Long = 0L

    @Volatile var isApplyingRemote: Boolean = false

    /**
     * With lastRemoteApplyAt at 0 the window has long passed, so only isApplyingRemote can mark an
     * echo.
     */
    fun isEchoOfRemoteApply(): Boolean = isApplyingRemote || System.currentTimeMillis() - lastRemoteApplyAt < ECHO_SUPPRESS_MS

    private companion object {
        const val ECHO_SUPPRESS_MS = 1_500L
    }
}
