/*
 * Exposes the view model's call that starts Trakt authorization as a no-argument function object.
 */
package com.norteren.doevstream.feature.settings

class StartTraktAuthAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.startTraktAuth()
    }
}
