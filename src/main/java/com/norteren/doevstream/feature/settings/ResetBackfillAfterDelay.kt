package com.norteren.doevstream.feature.settings

// Clears the backfill state four seconds after it was shown.
suspend fun resetBackfillAfterDelay(viewModel: SettingsViewModel) {
    // Cancelling the caller during this delay means the reset never happens.
    kotlinx.coroutines.delay(4000)
    viewModel.resetBackfillState()
}
