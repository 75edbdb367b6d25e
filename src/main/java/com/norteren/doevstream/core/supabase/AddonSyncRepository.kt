/*
 * Keeps a user's installed addons in the Supabase user_addons table, one row per profile and
 * manifest URL. Every call reads the signed-in user id from authRepo and wraps its outcome in a
 * Result instead of throwing. When a write or delete fails and isNetworkOrTransient holds for the
 * error, the same operation is serialized with syncJson and handed to syncQueue. The caller still
 * gets the original failure back.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest

/**
 * CRUD operations for user_addons table on Supabase.
 * Each row maps to one addon installed by the user for a given profile.
 */
class AddonSyncRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {
    private val table = "user_addons"

    /**
     * Throws when no user is signed in; callers run it inside runCatching, so this surfaces as a
     * failed Result.
     */
    private fun requireUserId(): String =
        authRepo.getCurrentUserId() ?: error("Not authenticated")

    suspend fun pullAddons(profileId: String): Result<List<RemoteUserAddon>> = runCatching {
        val uid = requireUserId()
        // Both filters apply, so only the current user's rows for this one profile come back.
        supabase.postgrest[table].select {
            filter {
                eq("user_id", uid)
                eq("profile_id", profileId)
            }
        }.decodeList<RemoteUserAddon>()
    }

    suspend fun pushAddon(profileId: String, manifestUrl: String, name: String, version: String?, enabled: Boolean, installOrder: Int): Result<Unit> {
        val result = runCatching {
            val uid = requireUserId()
            val row = RemoteUserAddon(userId = uid, manifestUrl = manifestUrl, name = name, version = version, enabled = enabled, installOrder = installOrder, profileId = profileId)
            // Since the conflict key is profile_id plus manifest_url, pushing the same URL again
            // for a profile replaces that row rather than adding one.
            supabase.postgrest[table].upsert(row) { onConflict = "profile_id,manifest_url" }
        }
        result.exceptionOrNull()?.let { e ->
            if (e.isNetworkOrTransient()) {
                // The row is rebuilt from the arguments; with no signed-in user nothing is queued.
                authRepo.getCurrentUserId()?.let { uid ->
                    val row = RemoteUserAddon(userId = uid, manifestUrl = manifestUrl, name = name, version = version, enabled = enabled, installOrder = installOrder, profileId = profileId)
                    val payload = syncJson.encodeToString(RemoteUserAddon.serializer(), row)
                    syncQueue.enqueue("upsert", table, payload)
                }
            }
        }
        // The upsert's return value is dropped, while a failure stays in the Result.
        return result.map { }
    }

    suspend fun pushAddons(profileId: String, rows: List<RemoteUserAddon>): Result<Unit> {
        // An empty list succeeds without checking sign-in or calling Supabase.
        if (rows.isEmpty()) return Result.success(Unit)
        val result = runCatching {
            val uid = requireUserId()
            // Any userId or profileId on the incoming rows is overwritten, so the caller's values
            // are ignored.
            val synced = rows.map { it.copy(userId = uid, profileId = profileId) }
            // Rows with and without a version are sent in separate batches so each batch has one column set
            synced.groupBy { it.version == null }.values.forEach { group ->
                supabase.postgrest[table].upsert(group) { onConflict = "profile_id,manifest_url" }
            }
        }
        result.exceptionOrNull()?.let { e ->
            if (e.isNetworkOrTransient()) {
                // Every row is queued, including those in a batch that already went through before
                // the failure.
                authRepo.getCurrentUserId()?.let { uid ->
                    rows.forEach { row ->
                        val payload = syncJson.encodeToString(
                            RemoteUserAddon.serializer(),
                            row.copy(userId = uid, profileId = profileId),
                        )
                        syncQueue.enqueue("upsert", table, payload)
                    }
                }
            }
        }
        return result.map { }
    }

    suspend fun removeAddon(profileId: String, manifestUrl: String): Result<Unit> {
        val result = runCatching {
            val uid = requireUserId()
            supabase.postgrest[table].delete {
                filter {
                    eq("user_id", uid)
                    eq("profile_id", profileId)
                    eq("manifest_url", manifestUrl)
                }
            }
        }
        result.exceptionOrNull()?.let { e ->
            if (e.isNetworkOrTransient()) {
                val payload = syncJson.encodeToString(
                    AddonDeleteKey.serializer(),
                    AddonDeleteKey(profileId, manifestUrl),
                )
                // Unlike the pushes, this queues even with no user signed in, because the key
                // holds only the profile id and manifest URL.
                syncQueue.enqueue("delete", table, "", payload)
            }
        }
        return result.map { }
    }
}
