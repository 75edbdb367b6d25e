/*
 * Room entity for the my_list table, holding display fields, the time added, an integer sync
 * marker and the owning profile.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id is the primary key, so profileId does not separate rows.
 */
@Entity(tableName = "my_list")
data class MyListEntity(
    @PrimaryKey val id: String,

    val type: String,

    val name: String,
    val poster: String?,
    val background: String?,
    val genres: String?,
    val year: Int?,
    val addedAt: Long = System.currentTimeMillis(),
    val traktSynced: Int = 0,
    val profileId: String = ""
)
