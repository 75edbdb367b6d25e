/*
 * Room entity for queued sync operations: each row keeps its payload and row key as JSON strings
 * along with retry bookkeeping.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns the id on insert when it is left at 0.
 */
@Entity(tableName = "pending_sync_ops")
data class PendingSyncOpEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val opType: String,
    val tableName: String,
    val payloadJson: String,
    val rowKeyJson: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val attempts: Int = 0,
    val lastError: String? = null,
    val nextAttemptAt: Long = System.currentTimeMillis()
)
