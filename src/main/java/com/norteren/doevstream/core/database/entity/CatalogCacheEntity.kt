/*
 * Caches catalog JSON in Room under a string key; a row stamped at time t carries a default
 * lifetime ending at t + 3,600,000 ms.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "catalog_cache")
data class CatalogCacheEntity(
    @PrimaryKey val key: String,
    val json: String,
    val cachedAt: Long = System.currentTimeMillis(),
    /** Time-to-live in milliseconds. Default: 1 hour. */
    val ttl: Long = 3_600_000L,
)
