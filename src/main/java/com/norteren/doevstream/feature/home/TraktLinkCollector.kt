/*
 * Starts Trakt sync for each active profile id it receives, using the HomeViewModel's preferences,
 * repository and pull method. The work runs inside emit, so a slow sync holds back the next pair
 * until it finishes.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class TraktLinkCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Pair<Boolean, String?>> {
    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (active, p) = value
        // An inactive state or a missing profile id skips sync entirely.
        if (!active || p == null) return
        val existing = viewModel.appPreferences.traktAccessTokenFor(p).first()
        // With no stored token a full pull runs; with a token, the remote copy is adopted only if
        // newer.
        if (existing.isNullOrBlank()) {
            viewModel.pullTraktForProfile(p)
        } else {
            viewModel.traktRepository.adoptRemoteIfNewer(p)
        }
    }
}
