package com.norteren.doevstream.feature.addons

import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.supabase.RemoteUserAddon
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

private const val CINEMETA_ID = "com.linvo.cinemeta"
private const val CINEMETA_MANIFEST_URL = "https://v3-cinemeta.strem.io/manifest.json"
/**
 * The Cinemeta manifest comes first in this list.
 */
private val DEFAULT_ADDON_URLS = listOf(
    CINEMETA_MANIFEST_URL,
    "https://opensubtitles-v3.strem.io/manifest.json"
)

/**
 * Whether this addon is the built-in Cinemeta addon, matched by its id or manifest host.
 */
fun AddonEntity.isBuiltIn(): Boolean = isBuiltInAddon(id, manifestUrl)

/**
 * Either test suffices: an addon with another id still counts as built-in when its manifest URL
 * contains the Cinemeta host, and a null URL falls back to the id alone.
 */
fun isBuiltInAddon(id: String, manifestUrl: String?): Boolean =
    id == CINEMETA_ID || (manifestUrl != null && manifestUrl.contains("v3-cinemeta.strem.io"))

class AddonRepository(
    private val dao: AddonDao,
    private val service: StremioAddonService,
    private val gson: Gson,
    private val currentProfile: CurrentProfileProvider
) {
    companion object {
        private const val CINEMETA_URL = "https://v3-cinemeta.strem.io/manifest.json"
    }
    /**
     * flatMapLatest drops the previous profile's query when the profile changes; with no profile
     * the list is empty.
     */
    fun getAll(): Flow<List<AddonEntity>> = currentProfile.flow().flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else dao.getAllAddons(id)
    }
    fun getEnabled(): Flow<List<AddonEntity>> = currentProfile.flow().flatMapLatest { id ->
        if (id == null) flowOf(emptyList()) else dao.getEnabledAddons(id)
    }

    /**
     * The preview uses the same URL normalisation as install, so what is previewed is what install
     * would fetch.
     */
    suspend fun fetchManifestPreview(url: String): Result<AddonManifest> = runCatching {
        // Fetch-only: nothing is written to the database.
        service.getManifest(normalizeManifestUrl(url))
    }
    suspend fun getById(id: String): AddonEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.getAddonById(profileId, id)
    }

    suspend fun install(manifestUrl: String): Result<AddonManifest> {
        return try {
            // This early return leaves the try block directly; a missing profile yields a failure
            // without calling the service.
            val profileId = currentProfile.currentId() ?: return Result.failure(IllegalStateException("No active profile"))
            val manifest = service.getManifest(normalizeManifestUrl(manifestUrl))
            val json = gson.toJson(manifest)
            val existing = dao.getAddonById(profileId, manifest.id)
            // A reinstall whose manifest JSON, URL, name, description and logo all match the
            // stored row writes nothing and still reports success.
            val unchanged = existing != null &&
                existing.manifestJson == json &&
                existing.manifestUrl == canonicalUrl(manifestUrl) &&
                existing.name == manifest.name &&
                existing.description == manifest.description &&
                existing.logo == manifest.logo
            if (!unchanged) {
                // A reinstall keeps the user's enabled flag, position and install time; only a new
                // addon is enabled and appended at the end.
                val enabled = existing?.isEnabled ?: 1
                // A new addon takes the current row count as its sort order, so with three addons
                // installed it gets 3.
                val sortOrder = existing?.sortOrder ?: dao.count(profileId).toInt()
                val installedAt = existing?.installedAt ?: System.currentTimeMillis()
                dao.insertAddon(
                    AddonEntity(
                        id = manifest.id,
                        name = manifest.name,
                        description = manifest.description,
                        logo = manifest.logo,
                        manifestUrl = canonicalUrl(manifestUrl),
                        manifestJson = json,
                        isEnabled = enabled,
                        sortOrder = sortOrder,
                        installedAt = installedAt,
                        profileId = profileId
                    )
                )
            }
            Result.success(manifest)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun remove(id: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.deleteAddonById(profileId, id)
    }

    suspend fun setEnabled(id: String, enabled: Boolean) {
        val profileId = currentProfile.currentId() ?: return
        dao.setEnabled(profileId, id, if (enabled) 1 else 0)
        // tryEmit on a buffered flow never suspends; if more than 8 edits are pending for a slow
        // collector, the extra notifications are dropped.
        _userEdits.tryEmit(Unit)
    }

    suspend fun updateSortOrder(id: String, order: Int) {
        val profileId = currentProfile.currentId() ?: return
        dao.updateSortOrder(profileId, id, order)
    }

    suspend fun swapSortOrder(idA: String, idB: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.swapSortOrder(profileId, idA, idB)
        // Both addons are swapped in one DAO call, and a single edit event is emitted for the
        // pair.
        _userEdits.tryEmit(Unit)
    }

    suspend fun preInstallDefaults() {
        val profileId = currentProfile.currentId() ?: return
        val addonCount = dao.count(profileId)
        // A profile with no addons at all gets every default; otherwise at most Cinemeta is added.
        if (addonCount.toInt() == 0) {
            // Each default is installed on its own; one that fails does not stop the rest.
            DEFAULT_ADDON_URLS.forEach { runCatching { install(it) } }
            return
        }
        // Profiles that already have addons but no built-in one get Cinemeta installed.
        val addons = dao.getAllAddons(profileId).first()
        // Cinemeta is installed only when no built-in addon exists, so this does not duplicate an
        // existing default.
        if (addons.none { isBuiltInAddon(it.id, it.manifestUrl) }) runCatching { install(CINEMETA_URL) }
    }

    private val _userEdits = MutableSharedFlow<Unit>(
        extraBufferCapacity = 8,
    )

    /** Fires whenever the user toggles an addon or swaps the order of two addons. */
    val userEdits = _userEdits.asSharedFlow()

    /**
     * Applies a server-reported state snapshot to the locally-installed addons. Server rows and
     * local addons are matched by their [canonicalUrl] form.
     *
     * @return the number of locally-installed addons whose enabled/sort-order was updated.
     *         `0` implies the remote snapshot matched the local state.
     */
    suspend fun applyServerState(remote: List<RemoteUserAddon>): Int {
        val profileId = currentProfile.currentId() ?: return 0
        // If two remote rows share a canonical URL, the later row in the list wins.
        val remoteByUrl = remote.associateBy { canonicalUrl(it.manifestUrl) }
        // When every remote row has `installOrder = 0`, no server ordering is known and the
        // local sort order is kept.
        val applyInstallOrder = remote.any { it.installOrder != 0 }
        val updates = dao.getAllAddons(profileId).first().mapNotNull { local ->
            val r = remoteByUrl[canonicalUrl(local.manifestUrl)] ?: return@mapNotNull null
            val desiredEnabled = if (r.enabled) 1 else 0
            val desiredOrder = if (applyInstallOrder) r.installOrder else local.sortOrder
            // Only rows that differ are collected, so the returned count is zero when local state
            // already matches.
            if (local.isEnabled != desiredEnabled || local.sortOrder != desiredOrder) {
                Triple(local.id, desiredEnabled, desiredOrder)
            } else null
        }
        if (updates.isNotEmpty()) dao.applyStates(profileId, updates)
        return updates.size
    }

    /**
     * Returns the locally-installed addons whose canonical manifest URL is not among
     * [serverUrls], as remote rows whose install order is their local position.
     */
    suspend fun localOnly(
        serverUrls: Collection<String>,
    ): List<RemoteUserAddon> {
        val profileId = currentProfile.currentId() ?: return emptyList()
        val known = serverUrls.map(::canonicalUrl).toSet()
        // The index is the position in the DAO's list, not the stored sortOrder, so gaps in
        // sortOrder are closed in the reported install order.
        return dao.getAllAddons(profileId).first().mapIndexedNotNull { idx, local ->
            if (canonicalUrl(local.manifestUrl) in known) return@mapIndexedNotNull null
            RemoteUserAddon(
                manifestUrl = local.manifestUrl,
                name = local.name,
                version = parseManifest(local.manifestJson)?.version,
                enabled = local.isEnabled == 1,
                installOrder = idx,
            )
        }
    }

    /**
     * Returns the locally-installed addons whose canonical manifest URL is among
     * [serverUrls], as remote rows whose install order is their local position.
     */
    suspend fun localStateFor(
        serverUrls: Collection<String>,
    ): List<RemoteUserAddon> {
        val profileId = currentProfile.currentId() ?: return emptyList()
        val known = serverUrls.map(::canonicalUrl).toSet()
        return dao.getAllAddons(profileId).first().mapIndexedNotNull { idx, local ->
            if (canonicalUrl(local.manifestUrl) !in known) return@mapIndexedNotNull null
            RemoteUserAddon(
                manifestUrl = local.manifestUrl,
                name = local.name,
                version = parseManifest(local.manifestJson)?.version,
                enabled = local.isEnabled == 1,
                installOrder = idx,
            )
        }
    }

    /**
     * Removes local addons whose canonical manifest URL is not among [serverUrls], except
     * built-in ones. Returns the names of the removed addons.
     */
    suspend fun removeNotOnServer(
        serverUrls: Collection<String>,
    ): List<String> {
        val profileId = currentProfile.currentId() ?: return emptyList()
        val known = serverUrls.map(::canonicalUrl).toSet()
        val removed = mutableListOf<String>()
        dao.getAllAddons(profileId).first().forEach { local ->
            val url = canonicalUrl(local.manifestUrl)
            if (url in known) return@forEach
            // Never purge a built-in default.
            if (isBuiltInAddon(local.id, url)) return@forEach
            dao.deleteAddonById(profileId, local.id)
            removed.add(local.name)
        }
        return removed
    }

    /**
     * Parses a stored manifest JSON, returning `null` if it can't be parsed.
     */
    fun parseManifest(json: String): AddonManifest? = try {
        gson.fromJson(json, AddonManifest::class.java)
    } catch (e: Throwable) {
        null
    }

    /**
     * Trims the URL and rewrites the `stremio://` scheme to `https://`, so URLs from the local
     * store and the server snapshot compare in a single form. The path is otherwise preserved
     * verbatim.
     */
    private fun canonicalUrl(input: String): String {
        val trimmed = input.trim()
        return if (trimmed.startsWith("stremio://")) "https://" + trimmed.removePrefix("stremio://") else trimmed
    }

    /**
     * Produces the `<origin>/<configuration>/manifest.json` form Stremio expects from the
     * shapes that can be pasted:
     *   - `…/manifest.json`                       — passed through verbatim
     *   - `…/stremio/v1`                          — bare
     *   - `…/stremio/v1/`                         — trailing slash; trimmed
     *   - `stremio://…`                           — Stremio scheme; rewritten to `https://`
     * Otherwise the query string and path segments containing `=` or `|` are dropped.
     */
    private fun normalizeManifestUrl(input: String): String {
        val trimmed = input.trim()
        val scheme = if (trimmed.startsWith("stremio://")) {
            "https://" + trimmed.removePrefix("stremio://")
        } else trimmed
        if (scheme.endsWith("/manifest.json")) return scheme
        // The query string is cut before splitting, so a "/" inside the query never becomes a
        // segment of its own.
        val withoutQuery = scheme.substringBefore('?')
        val segments = withoutQuery.split("/")
        val configured = segments.filter { !it.contains('=') && !it.contains('|') }.joinToString("/")
        return configured.trimEnd('/') + "/manifest.json"
    }

    suspend fun clearAll() {
        val profileId = currentProfile.currentId() ?: return
        dao.clearAll(profileId)
    }

    /**
     * Unlike clearAll, this takes the profile id from the caller and works even when no profile is
     * active.
     */
    suspend fun clearAllForProfile(profileId: String) {
        dao.clearAll(profileId)
    }
}
