/*
 * Builds one catalog's search URL from the addon base, the catalog's type and id, and the query,
 * then returns the metas fetched from that URL.
 */
package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildSearchUrl
import com.norteren.doevstream.core.network.model.CatalogDefinition
import com.norteren.doevstream.core.network.model.MetaPreview

/** Query one addon's [catalog] for [query], tolerating failure. */
internal suspend fun fetchCatalogMetas(
    stremioService: StremioAddonService,
    base: String,
    catalog: CatalogDefinition,
    query: String,
): List<MetaPreview> =
    try {
        // URL building sits inside the try, so an error there also gives an empty list.
        val url = buildSearchUrl(base, catalog.type, catalog.id, query)
        stremioService.getCatalog(url).metas
    } catch (e: Throwable) {
        // A failing addon yields no results.
        emptyList()
    }
