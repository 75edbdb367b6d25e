/*
 * Fetches one Kids row, saves a non-empty result on the IO dispatcher and returns the built row.
 * An empty result or any non-cancellation exception falls back to the cached row with the same
 * title, or null.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

// ---------------------------------------------------------------------------
// Fetch a single Kids row with fallback to cached rows.
// ---------------------------------------------------------------------------

internal suspend fun HomeViewModel.loadKidsRowsFetch(
    spec: KidsRowSpec,
    band: KidsBand,
    idLookups: Mutex,
    cachedRows: List<HomeContentRow>
): HomeContentRow? {
    return try {
        val metas = fetchKidsRow(spec, band, idLookups)
        // An empty fetch returns the cached row whose title equals spec.title, or null if none
        // matches.
        if (metas.isEmpty()) {
            cachedRows.firstOrNull { it.title == spec.title }
        } else {
            withContext(Dispatchers.IO) {
                saveKidsRow(this@loadKidsRowsFetch, spec, band, metas)
            }
            spec.toRow(metas)
        }
    } catch (e: CancellationException) {
        // Rethrown first so that cancellation propagates instead of falling into the cached
        // fallback below.
        throw e
    } catch (e: Exception) {
        SafeLog.e("HomeViewModel", "Kids row '${spec.title}' fetch failed: ${e.message}")
        // Fallback to cached
        cachedRows.firstOrNull { it.title == spec.title }
    }
}
