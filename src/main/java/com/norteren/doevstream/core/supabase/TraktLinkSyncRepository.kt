/*
 * Reads, writes and removes the Trakt link row for a profile in Supabase, always filtered or
 * stamped with the signed-in user's id. Each public call runs inside runCatching, so callers get a
 * Result rather than an exception. When push or delete fails with a network or transient error,
 * the same change is encoded with syncJson and handed to the sync queue for a later retry, while
 * the caller still receives the failure.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.serialization.encodeToString

/**
 * Supabase-backed sync of the Trakt account link (trakt_links). One row per profile.
 */
class TraktLinkSyncRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {
    private val table = "trakt_links"

    /**
     * Throws when nobody is signed in; in the public methods runCatching turns this into a failed
     * Result.
     */
    private fun requireUserId(): String =
        authRepo.getCurrentUserId() ?: error("Not authenticated")

    /**
     * first() throws when no row matches, so a missing link comes back as a failed Result; if
     * several rows match, only the first decoded one is returned.
     */
    suspend fun pull(profileId: String): Result<RemoteTraktLink> = runCatching {
        val userId = requireUserId()
        supabase.from(table).select {
            filter {
                eq("user_id", userId)
                eq("profile_id", profileId)
            }
        }.decodeList<RemoteTraktLink>().first()
    }

    suspend fun push(
        profileId: String,
        traktUserId: String?,
        accessToken: String,
        refreshToken: String,
        expiresAt: String?,
    ): Result<Unit> =
        runCatching {
            val userId = requireUserId()
            supabase.from(table).upsert(
                listOf(
                    RemoteTraktLink(
                        userId = userId,
                        profileId = profileId,
                        traktUserId = traktUserId,
                        accessToken = accessToken,
                        refreshToken = refreshToken,
                        expiresAt = expiresAt,
                    ),
                ),
            ) {
                // Conflicts resolve on profile_id, so pushing again for the same profile replaces
                // its row instead of adding a second one.
                onConflict = "profile_id"
            }
            Unit
        }.onFailure {
            if (it.isNetworkOrTransient()) {
                // If the user has signed out meanwhile, nothing is queued and the failure passes
                // through unchanged.
                val userId = authRepo.getCurrentUserId() ?: return@onFailure
                syncQueue.enqueue(
                    "upsert",
                    table,
                    syncJson.encodeToString(
                        RemoteTraktLink(
                            userId = userId,
                            profileId = profileId,
                            traktUserId = traktUserId,
                            accessToken = accessToken,
                            refreshToken = refreshToken,
                            expiresAt = expiresAt,
                        )
                    ),
                )
            }
        }

    suspend fun delete(profileId: String): Result<Unit> =
        runCatching {
            val userId = requireUserId()
            supabase.from(table).delete {
                filter {
                    eq("user_id", userId)
                    eq("profile_id", profileId)
                }
            }
            Unit
        }.onFailure {
            if (it.isNetworkOrTransient()) {
                syncQueue.enqueue(
                    "delete",
                    table,
                    "",
                    syncJson.encodeToString(TraktLinkDeleteKey(profileId)),
                )
            }
        }
}
