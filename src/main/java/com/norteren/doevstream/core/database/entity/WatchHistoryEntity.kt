/*
 * Declares the Room table watch_history, which stores playback progress, episode position and
 * stream details for each watched item, kept separately per profile.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity

/**
 * The composite key lets one content id keep a separate row for each profileId.
 */
@Entity(
    tableName = "watch_history",
    primaryKeys = ["id", "profileId"]
)
data class WatchHistoryEntity(
    val id: String,
    val type: String,
    val name: String,
    val poster: String?,
    val background: String?,
    val progressMs: Long = 0,
    val durationMs: Long = 0,
    val season: Int = 0,
    val episode: Int = 0,
    val lastWatched: Long = System.currentTimeMillis(),
    val traktSynced: Int = 0,
    val streamUrl: String? = null,
    val infoHash: String? = null,
    val episodeThumbnailUrl: String? = null,
    val source: String = "",
    val profileId: String = ""
)
