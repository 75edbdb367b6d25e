/*
 * Runs one query against every search-capable catalog of the given addons at the same time and
 * returns all hits as a single list. Each addon's stored manifest is parsed to find catalogs whose
 * extras include "search". One async request is started per such catalog in the caller's
 * coroutineScope, so cancelling that scope cancels them. Results keep addon order, then catalog
 * order, and are not deduplicated.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.api.buildSearchUrl
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.CatalogDefinition
import com.norteren.doevstream.core.network.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun performSearchAddonResults(
    coroutineScope: CoroutineScope,
    addons: List<AddonEntity>,
    model: TvSearchViewModel,
    query: String): List<MetaPreview> {
    val deferredlist = mutableListOf<Deferred<List<MetaPreview>>>()
    for (addon in addons) {
        val base = addon.manifestUrl.removeSuffix("/manifest.json")

        // Only catalogs that accept a "search" extra can be queried
        val searchCatalogs = try {
            val manifest = model.gson.fromJson(addon.manifestJson, AddonManifest::class.java)
            manifest.catalogs.filter { catalog: CatalogDefinition ->
                catalog.extra.any { it.name == "search" }
            }
        } catch (e: Exception) {
            // An addon whose stored manifest cannot be read is skipped.
            continue
        }

        val deferredListAddOns =  searchCatalogs.map { catalog ->
            coroutineScope.async {
                try {
                    val url = buildSearchUrl(base, catalog.type, catalog.id, query)
                    model.service.getCatalog(url).metas
                } catch (e: Throwable) {
                    emptyList()
                }
            }
        }
        deferredlist.addAll(deferredListAddOns)
    }
    // Waits for every request started above; an addon with no search catalogs contributes nothing.
    return deferredlist.awaitAll().flatten()
}
