/*
 * Reads, writes and deletes rows of the watch_progress table for the signed-in user and a given
 * profile. Each public call resolves the user id first through requireUserId, so it fails while
 * nobody is signed in, and it reports errors as a Result instead of throwing them. When push or
 * delete fail with a network or transient error, they serialize the request and hand it to the
 * sync queue for a later retry. Reads are never queued.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.time.Instant

class WatchProgressSyncRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {
    /**
     * The table name is shared by every query here and by the entries queued for retry.
     */
    private val table = "watch_progress"

    /**
     * This throws via error when no user is signed in, and the surrounding runCatching turns that
     * into a failed Result.
     */
    private fun requireUserId(): String =
        authRepo.getCurrentUserId() ?: error("Not authenticated")

    suspend fun pullAll(profileId: String): Result<List<RemoteWatchProgressLite>> =
        runCatching {
            val userId = requireUserId()
            // user_id and profile_id are left out of the selection because the filter already
            // fixes both.
            val cols = arrayOf(
                "content_id",
                "content_type",
                "season",
                "episode",
                "position_ms",
                "duration_ms",
                "finished",
                "updated_at",
            ).joinToString(",")
            // This returns an empty list when the profile has no rows.
            supabase.from(table).select(columns = Columns.raw(cols)) {
                filter {
                    eq("user_id", userId)
                    eq("profile_id", profileId)
                }
            }.decodeList<RemoteWatchProgressLite>()
        }

    suspend fun fetchOne(
        profileId: String,
        contentId: String,
        season: Int?,
        episode: Int?,
    ): Result<RemoteWatchProgressLite?> =
        runCatching {
            val userId = requireUserId()
            val cols = arrayOf(
                "content_id",
                "content_type",
                "season",
                "episode",
                "position_ms",
                "duration_ms",
                "finished",
                "updated_at",
            ).joinToString(",")
            supabase.from(table).select(columns = Columns.raw(cols)) {
                filter {
                    eq("user_id", userId)
                    eq("profile_id", profileId)
                    eq("content_id", contentId)
                    // An episode lookup needs both numbers. With season=1 and episode=null, the
                    // query instead matches the content's movie row.
                    if (season != null && episode != null) {
                        eq("season", season)
                        eq("episode", episode)
                    } else {
                        eq("content_type", "movie")
                    }
                }
                // Any extra matches are dropped, and firstOrNull yields null when there is no row.
                limit(1)
            }
                .decodeList<RemoteWatchProgressLite>()
                .firstOrNull()
        }

    suspend fun push(
        profileId: String,
        contentId: String,
        contentType: String,
        season: Int?,
        episode: Int?,
        positionMs: Long,
        durationMs: Long,
        finished: Boolean,
    ): Result<Unit> {
        // The timestamp is taken once, before the attempt, so a queued retry carries the same
        // updatedAt as the write that failed.
        val updatedAt = Instant.now().toString()

        return runCatching {
            val userId = requireUserId()
            supabase.upsertWatchProgress(
                RemoteWatchProgress(
                    userId = userId,
                    profileId = profileId,
                    contentId = contentId,
                    contentType = contentType,
                    season = season,
                    episode = episode,
                    positionMs = positionMs,
                    durationMs = durationMs,
                    finished = finished,
                    updatedAt = updatedAt,
                )
            )
        }.onFailure { e ->
            // Transient failures are queued for a later retry.
            if (e.isNetworkOrTransient()) {
                // The user id is read again here rather than reused. If it is null, nothing is
                // queued.
                authRepo.getCurrentUserId()?.let { userId ->
                    syncQueue.enqueue(
                        action = "upsert",
                        table = table,
                        payload = syncJson.encodeToString(
                            RemoteWatchProgress.serializer(),
                            RemoteWatchProgress(
                                userId = userId,
                                profileId = profileId,
                                contentId = contentId,
                                contentType = contentType,
                                season = season,
                                episode = episode,
                                positionMs = positionMs,
                                durationMs = durationMs,
                                finished = finished,
                                updatedAt = updatedAt,
                            ),
                        ),
                    )
                }
            }
        }.map { }
    }

    suspend fun delete(
        profileId: String,
        contentId: String,
        season: Int?,
        episode: Int?,
    ): Result<Unit> {
        return runCatching {
            val userId = requireUserId()
            supabase.from(table).delete {
                filter {
                    eq("user_id", userId)
                    eq("profile_id", profileId)
                    eq("content_id", contentId)
                    // Unlike fetchOne, season and episode filter independently here. For example,
                    // season=2 with episode=null deletes every stored episode of season 2.
                    if (season != null) {
                        eq("season", season)
                    }
                    if (episode != null) {
                        eq("episode", episode)
                    }
                    // A movie row is targeted only when both season and episode are null.
                    if (season == null && episode == null) {
                        eq("content_type", "movie")
                    }
                }
            }
        }.onFailure { e ->
            // Transient failures are queued with an empty payload and the row key.
            if (e.isNetworkOrTransient()) {
                // The queued key holds the profile, content, season and episode but no user id,
                // unlike the payload that push queues.
                syncQueue.enqueue(
                    "delete",
                    table,
                    "",
                    syncJson.encodeToString(
                        WatchProgressDeleteKey.serializer(),
                        WatchProgressDeleteKey(profileId, contentId, season, episode),
                    ),
                )
            }
        }.map { }
    }
}
