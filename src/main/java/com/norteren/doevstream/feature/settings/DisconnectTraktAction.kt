/*
 * Exposes the view model's Trakt disconnect call as a no-argument function object.
 */
package com.norteren.doevstream.feature.settings

class DisconnectTraktAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.disconnectTrakt()
    }
}
