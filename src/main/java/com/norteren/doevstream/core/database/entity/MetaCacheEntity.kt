/*
 * Caches meta JSON with its type in Room, keyed by id; a row stamped at time t carries a default
 * lifetime ending at t + 21,600,000 ms.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "meta_cache")
data class MetaCacheEntity(
    @PrimaryKey val id: String,
    val type: String,
    val json: String,
    val cachedAt: Long = System.currentTimeMillis(),
    /** Time-to-live in milliseconds. Default: 6 hours. */
    val ttl: Long = 21_600_000L,
)
