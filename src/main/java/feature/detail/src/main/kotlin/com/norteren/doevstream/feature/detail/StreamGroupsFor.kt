/*
 * Queries every addon for streams at once and collects the ones that return streams.
 */
package com.norteren.doevstream.feature.detail

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

internal suspend fun DetailViewModel.streamGroupsFor(
    addonBases: List<Pair<String, String>>,
    type: String,
    id: String,
): List<StreamGroup> = supervisorScope {
    // Each pair destructures as (name, base) but is passed on in streamGroupFor's (base, ...,
    // name) order.
    val groups = addonBases.map { (name, base) ->
        async {
            streamGroupFor(base, type, id, name)
        }
    }
    // Results keep addonBases order; null groups (no streams, timeout or error) are dropped, so
    // three addons with one empty give two groups.
    groups.awaitAll().filterNotNull()
}
