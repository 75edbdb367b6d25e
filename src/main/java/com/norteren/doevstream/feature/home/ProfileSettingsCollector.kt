/*
 * Calls HomeViewModel.pullSettingsForProfile only for pairs that are active with a non-null
 * profile id; all others are ignored.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileSettingsCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Pair<Boolean, String?>> {
    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (active, p) = value
        if (active && p != null) viewModel.pullSettingsForProfile(p)
    }
}
