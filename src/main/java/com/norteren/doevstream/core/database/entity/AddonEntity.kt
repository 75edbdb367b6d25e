/*
 * Room row for an installed addon, keyed by id, that holds its manifest URL and raw manifest JSON;
 * isEnabled and sortOrder are Ints defaulting to 1 and 0.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "addons")
data class AddonEntity(
    @PrimaryKey val id: String,
    val name: String,
    val description: String?,
    val logo: String?,
    val manifestUrl: String,
    val manifestJson: String,
    val isEnabled: Int = 1,
    val sortOrder: Int = 0,
    val installedAt: Long = System.currentTimeMillis(),
    val profileId: String = "",
)
