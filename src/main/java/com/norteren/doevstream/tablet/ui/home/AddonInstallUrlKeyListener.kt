package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import com.norteren.doevstream.tablet.ui.components.dpad
import unnamed.gc6
import unnamed.z83

internal class AddonInstallUrlKeyListener(private val viewModel: AddonManagerViewModel, private val state: gc6) : (z83) -> Boolean {
    override fun invoke(p1: z83): Boolean {
        return onKeyEvent(p1.a)
    }

    fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        val keycode: Int = keyEvent.keyCode.dpad()
        val c: Char = keyEvent.unicodeChar.toChar()
        return when {
            // Any character above space is appended, so space and control characters never reach
            // the URL; a letter key is caught here before the key-code checks.
            c > ' ' -> { viewModel.onInstallUrlChange(addonsOverlayState(state).installUrl + c); true }
            // Deletion on an empty URL leaves it empty, since dropLast(1) on an empty string
            // returns an empty string.
            keycode == KeyEvent.KEYCODE_DEL ->
                { viewModel.onInstallUrlChange(addonsOverlayState(state).installUrl.dropLast(1)); true }
            keycode == KeyEvent.KEYCODE_ENTER -> {
                // Enter is consumed even when nothing is installed, so a blank URL or a running
                // install never triggers a second install.
                if (addonsOverlayState(state).installUrl.isNotBlank() && !addonsOverlayState(state).isInstalling) viewModel.installAddon()
                true
            }
            else -> false
        }
    }
}
