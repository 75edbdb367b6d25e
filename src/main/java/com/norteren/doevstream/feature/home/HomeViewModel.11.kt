package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.RemoteWatchProgressLite
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import javax.inject.Inject
import unnamed.ViewModel

/**
 * Manages aggregation of "Continue watching" items for the home screen merge.
 *
 * **Freshness rule:** most recently touched wins — comparison uses [WatchHistoryEntity.lastWatched] vs remote
 * row `updatedAt` (ISO-8601) converted to epoch millis.
 */
class HomeViewModel @Inject constructor(
    private val watchHistoryRepository: WatchHistoryRepository,
    private val myListRepository: MyListRepository,
    private val progressSyncRepo: WatchProgressSyncRepository,
    private val myListSyncRepo: MyListSyncRepository,
) : ViewModel() {

    /**
     * Pull the full My List from Supabase and add each remote row to local Room via [MyListRepository.add].
     */
    private suspend fun pullMyListForProfile(profileId: String) {
        // Rows are only added, never removed, so items deleted remotely stay in the local list; a
        // null remote title becomes an empty string.
        myListSyncRepo.pullAll(profileId).onSuccess { remoteRows ->
            remoteRows.forEach { row ->
                myListRepository.add(
                    MyListEntity(
                        contentId = row.contentId,
                        contentType = row.contentType,
                        title = row.title ?: "",
                        posterUrl = row.posterUrl,
                    ),
                )
            }
            SafeLog.d("HomeViewModel", "MyListSync: pulled ${remoteRows.size} rows for profileId=$profileId")
        }.onFailure { e ->
            SafeLog.w("HomeViewModel", "MyListSync: pull failed for profileId=$profileId — ${e.message}")
        }
    }

    /**
     * Startup pull: fetch [RemoteWatchProgressLite] rows from Supabase for this profile and merge
     * them into Room using the freshness rule.
     *
     * Rules applied per contentId:
     *  - Local row whose lastWatched is later than the matching remote row's timestamp -> lastWatched is set
     *    to the remote timestamp.
     *  - Latest non-finished remote row, with no finished row newer than it -> written via
     *    [buildRemoteProgressEntity] when there is no local row or the local row is older.
     */
    private suspend fun pullProgressForProfile(profileId: String) {
        // On failure nothing is written to Room and only a warning is logged.
        progressSyncRepo.pullAll(profileId).onSuccess { remoteRows ->
            val localUpdates = mutableListOf<WatchHistoryEntity>()

            // Group remote rows by contentId to find the most recent row per item.
            val byContent = remoteRows.groupBy { it.contentId }

            // Each contentId is handled once, so at most one update per item reaches the batch.
            for ((contentId, rows) in byContent) {
                val local = watchHistoryRepository.getById(contentId)

                var workingLocal: WatchHistoryEntity? = local

                // If a local row exists, align lastWatched with the timestamp of the remote row at the
                // same season/episode/position. Only update if the remote timestamp is real (> 0 ms) and
                // local.lastWatched is later than it.
                if (local != null) {
                    // Remote null season/episode count as 0 so they can match local rows stored
                    // with 0 for movies; position must match exactly, to the millisecond.
                    val matchingRow = rows.firstOrNull { r ->
                        (r.season ?: 0) == local.season &&
                            (r.episode ?: 0) == local.episode &&
                            r.positionMs == local.progressMs
                    }
                    // A missing match or an unparseable timestamp both give 0, which the next
                    // check treats as "no real timestamp" and leaves local untouched.
                    val tsMs = matchingRow?.let { parseIsoMs(it.updatedAt) } ?: 0L
                    if (tsMs > 0L && local.lastWatched > tsMs) {
                        workingLocal = local.copy(lastWatched = tsMs)
                    }
                }

                // Guard against the local mutable-to-immutable data-flow warning.
                val currentLocal = workingLocal
                // Only a row whose lastWatched was actually changed above becomes a pending write;
                // an unchanged local row is compared by reference and skipped, so Room is not
                // rewritten needlessly.
                var pendingUpdate: WatchHistoryEntity? = if (currentLocal !== local) currentLocal else null

                // Apply most-recent-wins in-progress update if remote is newer than local.
                val latestInProgress = rows.filter { !it.finished }
                    .maxByOrNull { parseIsoMs(it.updatedAt) }

                if (latestInProgress != null) {
                    // Parsed again here because maxByOrNull only returns the row, not the key it
                    // compared on.
                    val remoteTsMs = parseIsoMs(latestInProgress.updatedAt)
                    // A finished row newer than the latest in-progress row keeps the resume position out.
                    val finishedIsNewer = rows.any { r ->
                        r.finished && parseIsoMs(r.updatedAt) > remoteTsMs
                    }
                    // If any finished row is newer, nothing is written from remote for this item,
                    // though a rolled-back lastWatched from above may still be written.
                    if (!finishedIsNewer) {
                        val existing = currentLocal
                        // Compares against the possibly rolled-back lastWatched, so a local row
                        // just aligned to an older remote timestamp can now lose to a newer remote
                        // in-progress row.
                        if (existing == null || existing.lastWatched < remoteTsMs) {
                            pendingUpdate = buildRemoteProgressEntity(latestInProgress, existing, remoteTsMs)
                        }
                    }
                }

                if (pendingUpdate != null) {
                    // Updates are collected rather than written one by one so all of them go to
                    // Room in a single applyBatch call with no deletions.
                    localUpdates.add(pendingUpdate)
                }
            }

            // Write all local updates to Room in one batch.
            watchHistoryRepository.applyBatch(localUpdates, emptyList())

            // The first count is all remote rows received, including finished and unmatched ones,
            // not the number of items.
            SafeLog.d("HomeViewModel", "ProgressSync: pulled ${remoteRows.size} rows, ${localUpdates.size} local rows updated")
        }.onFailure { e ->
            SafeLog.w("HomeViewModel", "ProgressSync: pull failed for profileId=$profileId — ${e.message}")
        }
    }

    /** Builds a [WatchHistoryEntity] from a remote row, re-using title/art from [existing] when present. */
    private fun buildRemoteProgressEntity(
        remote: RemoteWatchProgressLite,
        existing: WatchHistoryEntity?,
        remoteTs: Long,
    ): WatchHistoryEntity =
        if (existing != null) {
            // Keeps local title and artwork; remote season/episode only override when non-null,
            // and a non-positive remote duration keeps the local one.
            existing.copy(
                progressMs = remote.positionMs,
                durationMs = remote.durationMs.takeIf { it > 0 } ?: existing.durationMs,
                season = remote.season ?: existing.season,
                episode = remote.episode ?: existing.episode,
                finished = false, // explicit: we only reach here when !remote.finished
                lastWatched = remoteTs,
            )
        } else {
            // No local row: build a minimal entity so the item appears in Continue Watching.
            WatchHistoryEntity(
                contentId = remote.contentId,
                contentType = remote.contentType,
                title = remote.title ?: "",
                posterUrl = remote.posterUrl,
                backdropUrl = remote.backdropUrl,
                logoUrl = remote.logoUrl,
                season = remote.season ?: 0,
                episode = remote.episode ?: 0,
                progressMs = remote.positionMs,
                durationMs = remote.durationMs,
                finished = false,
                lastWatched = remoteTs,
            )
        }
}
