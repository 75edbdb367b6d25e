package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Izleme konumu.
 */
@Entity(tableName = "watch_positions")
data class WatchPositionEntity(
    @PrimaryKey val contentId: String,
    /** Son kaydedilen oynatma konumu (ms). */
    val positionMs: Long,
    /** Toplam video süresi (ms). */
    val durationMs: Long,
    /** Unix epoch ms — son güncelleme zamanı. */
    val updatedAt: Long = System.currentTimeMillis(),
    val profileId: String = ""
)
