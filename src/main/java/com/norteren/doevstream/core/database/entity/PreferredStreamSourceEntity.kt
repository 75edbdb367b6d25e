package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by contentId only, so each content item keeps one preferred addon regardless of profileId.
 */
@Entity(tableName = "preferred_stream_sources")
data class PreferredStreamSourceEntity(
    @PrimaryKey val contentId: String,
    val addonId: String,
    val addonName: String,
    val updatedAt: Long = System.currentTimeMillis(),
    val profileId: String = ""
)
