/*
 * Mirrors partly watched titles from local history into the launcher's Watch Next programs through
 * the TV provider. publishWatchNext first maps this app's already published programs by internal
 * provider id. It then writes one row per entry, updating a known row and inserting otherwise.
 * Each write is caught on its own, so one failure does not stop the rest.
 */
package com.norteren.doevstream.feature.home

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.SafeLog
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Publishes the titles the user is part-way through to the TV launcher's "Watch Next" row, from
 * the local watch history.
 */
@Singleton
class TvRecommendationsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val watchHistoryRepository: WatchHistoryRepository,
) {

    /**
     * Inserts one continue-type Watch Next program per started, unfinished history entry, or
     * updates the program already published for it (matched by its internal provider id).
     */
    suspend fun publishWatchNext() {
        // The limit of 20 applies before the filter, so fewer programs may be written. Entries
        // with zero duration, zero progress or progress at the end (for example 30 000 of 30 000
        // ms) are skipped.
        val history = watchHistoryRepository.getRecent(WATCH_NEXT_LIMIT).first()
            .filter { it.durationMs > 0 && it.progressMs > 0 && it.progressMs < it.durationMs }
        if (history.isEmpty()) return
        val resolver = context.contentResolver
        val published = HashMap<String, Long>()
        // A null cursor leaves the map empty, so every entry is inserted as new.
        resolver.query(
            TvContract.WatchNextPrograms.CONTENT_URI,
            arrayOf(TvContract.WatchNextPrograms._ID, TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID),
            null, null, null,
        )?.use { c ->
            while (c.moveToNext()) {
                // Indexes 1 and 0 follow the projection order; rows without a provider id are
                // ignored.
                c.getString(1)?.let { published[it] = c.getLong(0) }
            }
        }
        // The leanback launch intent is preferred, then the regular one, and the result is stored
        // as an intent: URI string. With neither, programs carry no intent.
        val launch = (context.packageManager.getLeanbackLaunchIntentForPackage(context.packageName)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName))
            ?.toUri(Intent.URI_INTENT_SCHEME)
        for (entry in history) {
            val values = ContentValues().apply {
                put(
                    TvContract.WatchNextPrograms.COLUMN_TYPE,
                    if (entry.type == "movie") TvContract.WatchNextPrograms.TYPE_MOVIE
                    else TvContract.WatchNextPrograms.TYPE_TV_EPISODE,
                )
                put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                put(TvContract.WatchNextPrograms.COLUMN_TITLE, entry.name)
                put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, entry.poster)
                // Position and duration are stored as Int milliseconds, which covers values up to
                // Int.MAX_VALUE ms, about 24.8 days.
                put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, entry.progressMs.toInt())
                put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, entry.durationMs.toInt())
                put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, entry.lastWatched)
                put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, entry.id)
                // Season and episode are written only when both are positive, so a season or
                // episode of 0 leaves both out.
                if (entry.season > 0 && entry.episode > 0) {
                    put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, entry.season.toString())
                    put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, entry.episode.toString())
                }
                launch?.let { put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, it) }
            }
            try {
                val id = published[entry.id]
                if (id != null) {
                    resolver.update(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, id), values, null, null)
                } else {
                    resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values)
                }
            } catch (e: Exception) {
                // A device without the TV provider (or without permission) rejects the write.
                SafeLog.w("TvRecommendations", "Watch Next write failed for ${entry.id}: ${e.message}")
            }
        }
    }

    private companion object {
        const val WATCH_NEXT_LIMIT = 20
    }
}
