package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.SafeLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tries network to get the latest items; if it fails or yields nothing, falls
 * back to the last persisted row items.
 */
internal suspend fun CoroutineScope.addonRows(
    model: HomeViewModel,
    addon: AddonEntity,
): List<HomeContentRow> {
    val manifest = model.catalogRepository.parseManifest(addon.manifestJson)
        ?: return emptyList()
    // Catalog fetches use the addon base URL, so a trailing "/manifest.json" is stripped; a URL
    // without it passes through unchanged.
    val manifestUrl = addon.manifestUrl.removeSuffix("/manifest.json")
    return manifest.catalogs
        .filterNot { isLiveCatalog(it.type) }
        .mapNotNull { catalog ->
            val cacheKey = "home_addon_${addon.id}_${catalog.id}"
            try {
                val metas = model.catalogRepository
                    .fetchCatalog(manifestUrl, catalog.type, catalog.id)
                    .take(20)

                val items = if (metas.isNotEmpty()) {
                    val fresh = metas.map { it.toContentItem() }
                    // Persist the fresh items so they can serve as the row's fallback.
                    withContext(Dispatchers.IO) { model.catalogRepository.saveHomeRow(cacheKey, fresh) }
                    fresh
                } else {
                    // An empty network result with no cached row drops this catalog from the list.
                    model.catalogRepository.getHomeRow(cacheKey) ?: return@mapNotNull null
                }

                HomeContentRow(
                    title = catalog.name,
                    items = items,
                    type = catalog.type,
                    catalogId = catalog.id,
                    addonBase = manifestUrl,
                )
            } catch (e: CancellationException) {
                // Cancellation must propagate; without this rethrow the generic Exception handler
                // below would swallow it and serve a cached row for a cancelled load.
                throw e
            } catch (e: Exception) {
                SafeLog.e("HomeViewModel", "buildRows: '${addon.name}' → '${catalog.name}' FAILED: ${e.message}")
                // runCatching keeps a failing cache read from breaking the whole mapNotNull, so
                // one bad catalog drops only its own row.
                runCatching {
                    model.catalogRepository.getHomeRow(cacheKey)?.let { cached ->
                        HomeContentRow(
                            title = catalog.name,
                            items = cached,
                            type = catalog.type,
                            catalogId = catalog.id,
                            addonBase = manifestUrl,
                        )
                    }
                }.getOrNull()
            }
        }
}
