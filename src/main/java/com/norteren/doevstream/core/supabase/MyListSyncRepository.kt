package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Keeps one profile's "my list" rows in the remote table in sync; push and remove queue their
 * write for retry when the failure looks transient.
 */
class MyListSyncRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {
    private val table = "my_list"

    /**
     * Throws inside runCatching, so a signed-out caller gets a failed Result and nothing is
     * queued, since that exception is not a network one.
     */
    private fun requireUserId(): String = authRepo.getCurrentUserId() ?: error("Not authenticated")

    suspend fun pullAll(profileId: String): Result<List<RemoteMyListItemLite>> = runCatching {
        val userId = requireUserId()

        supabase.from(table).select(
            columns = Columns.list(
                "content_id",
                "content_type",
                "title",
                "poster_url",
            )
        ) {
            // Both filters are needed; profileId alone would not limit rows to the signed-in user.
            filter {
                eq("user_id", userId)
                eq("profile_id", profileId)
            }
        }.decodeList<RemoteMyListItemLite>()
    }

    suspend fun push(
        profileId: String,
        contentId: String,
        contentType: String,
        title: String,
        posterUrl: String,
    ): Result<Unit> = runCatching {
        val userId = requireUserId()

        val item = listOf(
            RemoteMyListItem(
                userId = userId,
                profileId = profileId,
                contentId = contentId,
                contentType = contentType,
                title = title,
                posterUrl = posterUrl,
            )
        )

        supabase.from(table).upsert(item) {
            // Must match the table's unique key, so pushing the same content for a profile twice
            // updates one row instead of adding a second.
            onConflict = "profile_id,content_id"
        }
    }.onFailure { ex ->
        // Queue the write for a later retry when the failure looks transient; the failure is still returned.
        if (ex.isNetworkOrTransient()) {
            // The user may have signed out after the request started; then the write is dropped
            // rather than queued without an owner.
            val userId = authRepo.getCurrentUserId() ?: return Result.failure(ex)
            syncQueue.enqueue(
                action = "upsert",
                table = table,
                payload = syncJson.encodeToString(
                    RemoteMyListItem.serializer(),
                    RemoteMyListItem(
                        userId = userId,
                        profileId = profileId,
                        contentId = contentId,
                        contentType = contentType,
                        title = title,
                        posterUrl = posterUrl,
                    ),
                ),
            )
        }
    }.map { }

    suspend fun remove(profileId: String, contentId: String): Result<Unit> = runCatching {
        val userId = requireUserId()

        supabase.from(table).delete {
            filter {
                eq("user_id", userId)
                eq("profile_id", profileId)
                eq("content_id", contentId)
            }
        }
    }.onFailure { ex ->
        // Queue the delete for a later retry when the failure looks transient; the failure is still returned.
        if (ex.isNetworkOrTransient()) {
            // A delete has no row body, so the payload stays empty and the row key travels in
            // hint.
            syncQueue.enqueue(
                action = "delete",
                table = table,
                payload = "",
                hint = syncJson.encodeToString(MyListDeleteKey.serializer(), MyListDeleteKey(profileId, contentId)),
            )
        }
    }.map { }
}
