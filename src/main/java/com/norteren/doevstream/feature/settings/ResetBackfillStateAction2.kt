/*
 * A second no-argument function object that resets the view model's backfill state.
 */
package com.norteren.doevstream.feature.settings

class ResetBackfillStateAction2(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetBackfillState()
    }
}
