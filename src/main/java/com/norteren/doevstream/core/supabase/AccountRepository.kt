/*
 * Reads and writes the kids_pin_hash column of the signed-in user's own row in the profiles table.
 * It also keeps the last fetched or successfully written value in a StateFlow that starts as null.
 * Each call takes the user id from AuthRepository and returns a failed Result when there is none.
 * A failed write whose error counts as network or transient is queued with SyncQueueRepository as
 * an upsert of the id and hash, and other failures are only logged.
 */
package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.network.SafeLog
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Account-level settings persisted to Supabase.
 * Currently exposes the kid-lock PIN hash.
 */
class AccountRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {
    private val table = "profiles"
    /**
     * Stays null until a fetch or write succeeds, so a null value can mean either no PIN or not
     * yet loaded.
     */
    private val _kidsPinHash = MutableStateFlow<String?>(null)

    private fun requireUserId(): String = authRepo.getCurrentUserId()
        ?: error("Not authenticated")

    suspend fun fetchKidsPinHash(): Result<String?> = runCatching {
        val profileId = requireUserId()
        val rows = supabase.from(table).select(Columns.list("id", "kids_pin_hash")) {
            filter { eq("id", profileId) }
        }.decodeList<RemoteAccountProfile>()
        // first() throws when no profile row matches, and runCatching turns that into a failed
        // Result that leaves the flow unchanged.
        val hash = rows.first().kidsPinHash
        _kidsPinHash.value = hash
        hash
    }

    fun observeKidsPinHash(): StateFlow<String?> = _kidsPinHash.asStateFlow()

    /**
     * Writes the kid-lock PIN hash to Supabase and, on success, to the local
     * StateFlow. Transient failures are queued for retry.
     * Pass null to clear the hash.
     */
    suspend fun setKidsPinHash(hash: String?): Result<Unit> {
        val result = runCatching {
            val userId = requireUserId()
            supabase.from(table).update(
                { set("kids_pin_hash", hash) },
            ) {
                filter { eq("id", userId) }
            }
        }
        // The flow changes only on success, so after a queued transient failure observers still
        // see the previous hash.
        if (result.isSuccess) _kidsPinHash.value = hash
        val syncError = result.exceptionOrNull()
        if (syncError != null) {
            if (!syncError.isNetworkOrTransient()) {
                SafeLog.e("AccountRepository", "setKidsPinHash: non-transient failure, not queued", syncError)
            } else {
                // The id read inside runCatching is out of scope here, so it is read again, and a
                // null id leaves nothing to queue against.
                val userId = authRepo.getCurrentUserId()
                if (userId == null) {
                    SafeLog.e("AccountRepository", "setKidsPinHash: transient failure, but no authenticated user to queue against", syncError)
                } else {
                    syncQueue.enqueue(
                        "upsert",
                        table,
                        syncJson.encodeToString(RemoteAccountProfile.serializer(), RemoteAccountProfile(userId, hash)),
                    )
                    SafeLog.w("AccountRepository", "setKidsPinHash: transient failure, queued for retry", syncError)
                }
            }
        }
        // Drops the update response and keeps only success or the original exception.
        return result.map { }
    }
}
