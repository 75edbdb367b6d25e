/*
 * Turns hardware key presses into edits of the install URL in the view model, reading the current
 * text from the shared State on each press.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import androidx.compose.runtime.State
import com.norteren.doevstream.feature.addons.AddonManagerUiState
import com.norteren.doevstream.tablet.ui.components.dpad
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal class AddonInstallUrlKeyListener(private val viewModel: AddonManagerViewModel, private val state: State<AddonManagerUiState>) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(p1: ComposeKeyEvent): Boolean {
        return onKeyEvent(p1.nativeKeyEvent)
    }

    fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only key-down events are handled, so releases are left unconsumed.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        val keycode: Int = dpad(keyEvent.keyCode)
        val c: Char = keyEvent.unicodeChar.toChar()
        return when {
            // Any character above space is appended, e.g. "ab" plus 'c' gives "abc"; keys with no
            // printable character fall through.
            c > ' ' -> { viewModel.onInstallUrlChange(state.value.installUrl + c); true }
            keycode == KeyEvent.KEYCODE_DEL ->
                { viewModel.onInstallUrlChange(state.value.installUrl.dropLast(1)); true }
            keycode == KeyEvent.KEYCODE_ENTER -> {
                // Enter is always consumed, but installing starts only with a non-blank URL and no
                // install running.
                if (state.value.installUrl.isNotBlank() && !state.value.isInstalling) viewModel.installAddon()
                true
            }
            else -> false
        }
    }
}
