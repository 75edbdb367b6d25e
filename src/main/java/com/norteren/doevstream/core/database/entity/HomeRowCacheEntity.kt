package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Disk cache for individual home rows, stored as JSON per row.
 */
@Entity(tableName = "home_row_cache")
data class HomeRowCacheEntity(
    /** Unique row identifier. */
    @PrimaryKey val rowKey: String,
    val itemsJson: String,
    val savedAt: Long = System.currentTimeMillis(),
)
