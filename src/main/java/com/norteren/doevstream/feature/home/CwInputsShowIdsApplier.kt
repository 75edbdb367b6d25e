package com.norteren.doevstream.feature.home

/**
 * Returns a copy with only excluded replaced.
 */
private class CwInputsShowIdsApplier {
    suspend operator fun invoke(inputs: HomeViewModel.CwInputs, showIds: Set<String>): HomeViewModel.CwInputs =
        inputs.copy(excluded = showIds)
}
