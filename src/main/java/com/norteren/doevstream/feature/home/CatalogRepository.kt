/*
 * Loads catalog and metadata lists from Stremio-style addons and keeps them in local caches. Each
 * fetch first checks a valid cache entry under a composed key, then calls the service, and writes
 * first-page results back as JSON; on failure it returns an empty list or an older cached entry.
 * The multi-addon methods parse each addon's manifest, start one async fetch per matching catalog,
 * and merge the results with duplicates removed by id. Home rows are cached in two forms:
 * ContentItem JSON in their own table, and MetaPreview JSON in the catalog cache. Enabled addons
 * come from a flow that follows the current profile.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.dao.CatalogCacheDao
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao
import com.norteren.doevstream.core.database.dao.MetaCacheDao
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.entity.CatalogCacheEntity
import com.norteren.doevstream.core.database.entity.HomeRowCacheEntity
import com.norteren.doevstream.core.database.entity.MetaCacheEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.withoutDisallowedAdult
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildCatalogUrl
import com.norteren.doevstream.core.network.api.buildGenreCatalogUrl
import com.norteren.doevstream.core.network.api.buildMetaUrl
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.model.PosterShape
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

const val KIDS_FILTER_VERSION = 2

private const val REPO_TAG = "CatalogRepository"

/** Catalog refresh interval: 24 hours. */
const val CATALOG_REFRESH_INTERVAL_MS = 24 * 60 * 60 * 1000L

/**
 * Maps a preview into the UI model. The year prefers the releaseInfo text over the numeric year,
 * and any posterShape other than landscape or square, including null, becomes POSTER.
 */
fun MetaPreview.toContentItem() = ContentItem(
    id = id,
    type = type,
    name = name,
    poster = poster,
    background = background,
    logo = logo,
    description = description,
    year = releaseInfo ?: year?.toString(),
    genres = genres ?: emptyList(),
    imdbRating = imdbRating,
    runtime = runtime,
    trailerYouTubeId = trailer,
    posterShape = when (posterShape) {
        "landscape" -> PosterShape.LANDSCAPE
        "square" -> PosterShape.SQUARE
        else -> PosterShape.POSTER
    }
)

class CatalogRepository @Inject constructor(
    private val addonDao: AddonDao,
    private val cacheDao: CatalogCacheDao,
    private val homeRowCacheDao: HomeRowCacheDao,
    private val metaCacheDao: MetaCacheDao,
    private val service: StremioAddonService,
    private val gson: Gson,
    private val currentProfile: CurrentProfileProvider
) {

    // Decodes a cached JSON array of previews. Any parse error gives an empty list, so a corrupt
    // entry reads the same as no results instead of throwing.
    private fun parseCatalogJson(json: String): List<MetaPreview> {
        return try {
            // The anonymous TypeToken subclass keeps the generic List<MetaPreview> type, which
            // Gson needs to decode the elements as MetaPreview.
            val type = object : TypeToken<List<MetaPreview>>() {}.type
            gson.fromJson<List<MetaPreview>>(json, type)
        } catch (_: Throwable) {
            emptyList()
        }
    }

    suspend fun clearExpiredCache() {
        cacheDao.clearExpired()
    }


    // Fetches every catalog of the given type from all addons at once. Addons whose manifest fails
    // to parse contribute nothing. When the same id appears in several catalogs, the first one in
    // addon and catalog order is kept.
    suspend fun fetchAllCatalogsForType(addons: List<AddonEntity>, type: String): List<MetaPreview> {
        // coroutineScope lets the async fetches run in parallel and does not return until all of
        // them finish.
        return coroutineScope {
            addons.flatMap { addon ->
                val manifest = parseManifest(addon.manifestJson) ?: return@flatMap emptyList()
                // A manifestUrl ending in /manifest.json loses that suffix to form the base; a URL
                // without the suffix is used unchanged.
                val base = addon.manifestUrl.removeSuffix("/manifest.json")
                manifest.catalogs
                    .filter { it.type == type }
                    .map { cat -> async { fetchCatalog(base, type, cat.id) } }
            }.awaitAll().flatten().distinctBy { it.id }
        }
    }

    // Returns one page of a catalog. Only the first page (skip 0) reads or writes the cache; later
    // pages always go to the network. Passing useCache false skips the cache read but still
    // overwrites the entry with the fresh first page. Any exception, from the request or the cache
    // insert, is logged and gives an empty list.
    suspend fun fetchCatalog(
        addonBase: String, type: String, catalogId: String, useCache: Boolean = true,
        skip: Int = 0
    ): List<MetaPreview> {
        // For example, base B, type movie and catalog top give the key "B:movie:top".
        val cacheKey = "$addonBase:$type:$catalogId"

        if (useCache && skip == 0) {
            val cached = cacheDao.getValid(cacheKey)
            if (cached != null) {
                return parseCatalogJson(cached.json)
            }
        }

        return try {
            val url = buildCatalogUrl(addonBase, type, catalogId, skip)
            SafeLog.d("CatalogRepository", "Fetching URL: $url type=$type skip=$skip")
            val response = service.getCatalog(url)
            SafeLog.d("CatalogRepository", "Got ${response.metas.size} items from $url")
            // Empty results are cached here too, unlike in fetchGenreCatalog, so an empty first
            // page keeps being served while getValid returns it.
            if (skip == 0) cacheDao.insert(CatalogCacheEntity(cacheKey, gson.toJson(response.metas)))
            response.metas
        } catch (e: Exception) {
            SafeLog.e("CatalogRepository", "fetchCatalog failed for $addonBase/$type/$catalogId skip=$skip: ${e.message}", e)
            emptyList()
        }
    }

    // Works like fetchCatalog, but puts the genre in the URL and appends ":genre=<genre>" to the
    // cache key. There is no useCache switch, so a valid cached first page is always used.
    suspend fun fetchGenreCatalog(
        addonBase: String,
        type: String,
        catalogId: String,
        genre: String,
        skip: Int = 0
    ): List<MetaPreview> {
        if (skip == 0) {
            val cacheKey = "$addonBase:$type:$catalogId:genre=$genre"
            val cached = cacheDao.getValid(cacheKey)
            if (cached != null) {
                return parseCatalogJson(cached.json)
            }
        }

        return try {
            val url = buildGenreCatalogUrl(addonBase, type, catalogId, genre, skip)
            SafeLog.d("CatalogRepository", "Fetching URL: $url type=$type skip=$skip")
            val response = service.getCatalog(url)
            SafeLog.d("CatalogRepository", "Got ${response.metas.size} items from $url")
            // Only non-empty first pages are stored, so an empty genre result is fetched again on
            // the next call.
            if (response.metas.isNotEmpty() && skip == 0) {
                val cacheKey = "$addonBase:$type:$catalogId:genre=$genre"
                cacheDao.insert(CatalogCacheEntity(cacheKey, gson.toJson(response.metas)))
            }
            response.metas
        } catch (e: Exception) {
            SafeLog.e("CatalogRepository", "fetchGenreCatalog failed for $addonBase/$type/$catalogId genre=$genre skip=$skip: ${e.message}", e)
            emptyList()
        }
    }

    // Merges the catalogs of all addons, or only those whose type equals typeFilter when it is
    // non-null. The merged list is sorted by rating and then by year, both descending.
    suspend fun fetchSorted(addons: List<AddonEntity>, typeFilter: String? = null): List<MetaPreview> {
        return coroutineScope {
            val items = addons.flatMap { addon ->
                val manifest = parseManifest(addon.manifestJson) ?: return@flatMap emptyList()
                val base = addon.manifestUrl.removeSuffix("/manifest.json")
                manifest.catalogs
                    .filter { typeFilter == null || it.type == typeFilter }
                    .map { cat -> async { fetchCatalog(base, cat.type, cat.id) } }
            }.awaitAll().flatten().distinctBy { it.id }

            // Missing or non-numeric ratings count as 0 and sort last. The year key is the first
            // four characters of releaseInfo, so "2019-2023" gives 2019; otherwise it uses year,
            // otherwise 0. Ties keep their merged order.
            items.sortedWith(
                compareByDescending<MetaPreview> { it.imdbRating?.toFloatOrNull() ?: 0f }
                    .thenByDescending { it.releaseInfo?.take(4)?.toIntOrNull() ?: it.year ?: 0 }
            )
        }
    }

    // Keeps items where any genre contains the query, ignoring case, so "action" matches "Action &
    // Adventure". If the query is one of the sci-fi spellings, a genre must equal one of those
    // spellings exactly: "Sci-Fi" matches "science fiction", but "Sci-Fi & Fantasy" does not.
    // Items with no genres are dropped.
    fun filterByGenre(items: List<MetaPreview>, genre: String): List<MetaPreview> {
        val query = genre.lowercase()
        val sciFiAliases = setOf("sci-fi", "science fiction", "scifi", "science-fiction")
        return items.filter { item ->
            val itemGenres = item.genres.orEmpty()
            if (itemGenres.isEmpty()) return@filter false
            itemGenres.any { g ->
                val gl = g.lowercase()
                if (query in sciFiAliases) gl in sciFiAliases
                else gl.contains(query)
            }
        }
    }

    /** The enabled addons of the current profile, as [getEnabledAddons] gives them. */
    val enabledAddons: Flow<List<AddonEntity>>
        // The JvmName keeps this getter from clashing on the JVM with getEnabledAddons(), which
        // has the same signature.
        @JvmName("enabledAddonsFlow") get() = getEnabledAddons()

    // Switches to the new profile's addon query each time the profile changes, cancelling the old
    // one; a null profile gives an empty list. Adult addons the profile disallows are removed. An
    // emission is dropped when every addon matches the previous list in id, URL, manifest JSON,
    // enabled flag and sort order, so changes to other columns do not notify collectors.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getEnabledAddons(): Flow<List<AddonEntity>> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(emptyList())
            else addonDao.getEnabledAddons(profileId).map { it.withoutDisallowedAdult() }
                .distinctUntilChanged { old, new ->
                    old.size == new.size && old.zip(new).all { (a, b) ->
                        a.id == b.id && a.manifestUrl == b.manifestUrl &&
                            a.manifestJson == b.manifestJson && a.isEnabled == b.isEnabled &&
                            a.sortOrder == b.sortOrder
                    }
                }
        }

    // Reads series metadata from a valid cache entry, or else from the network. A valid cached
    // entry that fails to parse returns null without trying the network. A response with no meta,
    // or any exception, falls back to getAnyMeta, which can return an entry that getValid
    // rejected.
    suspend fun getOrFetchSeriesMeta(cinemetaBase: String, imdbId: String): MetaFull? {
        val cacheKey = "series:$imdbId"
        val cached = metaCacheDao.getValid(cacheKey)
        if (cached != null) {
            return try { gson.fromJson(cached.json, MetaFull::class.java) } catch (_: Throwable) { null }
        }
        return try {
            val response = service.getMeta(buildMetaUrl(cinemetaBase, "series", imdbId))
            val meta = response.meta ?: return metaCacheDao.getAnyMeta(cacheKey)?.let {
                try { gson.fromJson(it.json, MetaFull::class.java) } catch (_: Throwable) { null }
            }
            metaCacheDao.insert(MetaCacheEntity(cacheKey, "series", gson.toJson(meta)))
            meta
        } catch (e: Exception) {
            SafeLog.w("CatalogRepository", "getOrFetchSeriesMeta failed for $imdbId: ${e.message}")
            metaCacheDao.getAnyMeta(cacheKey)?.let {
                try { gson.fromJson(it.json, MetaFull::class.java) } catch (_: Throwable) { null }
            }
        }
    }

    // Returns null instead of throwing on malformed manifest JSON; the fetch methods use that null
    // to skip the addon.
    fun parseManifest(json: String): AddonManifest? = try {
        gson.fromJson(json, AddonManifest::class.java)
    } catch (_: Throwable) { null }

    // Reads a saved home row of UI items. A missing row, an empty list, a parse failure or a first
    // item with a null id all return null, so callers treat each of them as no cache.
    suspend fun getHomeRow(key: String): List<ContentItem>? {
        val cached = homeRowCacheDao.getRow(key)
        if (cached == null) {
            SafeLog.d("CatalogRepository", "CACHE READ: $key → NOT FOUND")
            return null
        }
        return try {
            val type = object : TypeToken<List<ContentItem>>() {}.type
            val items: List<ContentItem> = gson.fromJson(cached.itemsJson, type)
            when {
                items.isEmpty() -> {
                    SafeLog.d("CatalogRepository", "CACHE READ: $key → FOUND but empty after parse")
                    null
                }
                // Gson can leave non-null Kotlin fields null when the JSON lacks them. A null id
                // on the first item discards the whole row; later items are not checked.
                items.first().id == null -> {
                    SafeLog.w("CatalogRepository", "CACHE READ: $key → stale cache (null fields), discarding")
                    null
                }
                else -> {
                    SafeLog.d("CatalogRepository", "CACHE READ: $key → ${items.size} items ✓")
                    items
                }
            }
        } catch (e: Throwable) {
            SafeLog.e("CatalogRepository", "CACHE READ: $key → PARSE FAILED: ${e.message}")
            null
        }
    }
    // Reads preview rows from the catalog cache with getAny rather than getValid, unlike the fetch
    // methods. An empty or unparseable list gives null.
    suspend fun getHomeRowCache(key: String): List<MetaPreview>? {
        val entity = cacheDao.getAny(key) ?: return null
        return parseCatalogJson(entity.json).takeIf { it.isNotEmpty() }
    }

    suspend fun getHomeRowSavedAt(key: String): Long? =
        homeRowCacheDao.getRow(key)?.savedAt

    // An empty list is never written, so an existing row is kept rather than blanked.
    suspend fun saveHomeRow(key: String, items: List<ContentItem>) {
        if (items.isEmpty()) {
            SafeLog.w("CatalogRepository", "CACHE SAVED: $key → SKIPPED (empty list)")
            return
        }
        val json = gson.toJson(items)
        homeRowCacheDao.saveRow(HomeRowCacheEntity(key, json))
        SafeLog.d("CatalogRepository", "CACHE SAVED: $key with ${items.size} items ✓")
    }

    // Writes to the same cache table that fetchCatalog uses, so a key shaped like "base:type:id"
    // would replace that catalog's cached first page.
    suspend fun saveHomeRowCache(key: String, items: List<MetaPreview>) {
        if (items.isEmpty()) return
        cacheDao.insert(CatalogCacheEntity(key, gson.toJson(items)))
    }

}
