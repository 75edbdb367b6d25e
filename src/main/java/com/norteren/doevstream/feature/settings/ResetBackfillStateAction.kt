/*
 * Exposes the view model's backfill state reset as a no-argument function object.
 */
package com.norteren.doevstream.feature.settings

class ResetBackfillStateAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetBackfillState()
    }
}
