package com.norteren.doevstream.feature.home

/**
 * A null result means the inputs are dropped while suppressed.
 */
private class CwInputsFilter {
    /** Returns null while suppressed so the stage is skipped. */
    suspend operator fun invoke(inputs: HomeViewModel.CwInputs, suppressed: Boolean): HomeViewModel.CwInputs? =
        if (!suppressed) inputs else null
}
