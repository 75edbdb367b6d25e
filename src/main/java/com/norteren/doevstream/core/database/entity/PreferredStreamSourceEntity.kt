package com.norteren.doevstream.core.database.entity

import androidx.room.Entity

/**
 * Keyed by profileId and contentId, so each profile keeps its own preferred addon for a content
 * item.
 */
@Entity(tableName = "preferred_stream_sources", primaryKeys = ["profileId", "contentId"])
data class PreferredStreamSourceEntity(
    val contentId: String,
    val addonId: String,
    val addonName: String,
    val updatedAt: Long = System.currentTimeMillis(),
    val profileId: String = ""
)
