/*
 * Exposes the view model's Trakt backfill call as a no-argument function object.
 */
package com.norteren.doevstream.feature.settings

class BackfillToTraktAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.backfillToTrakt()
    }
}
