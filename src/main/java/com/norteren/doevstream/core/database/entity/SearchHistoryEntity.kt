/*
 * Room entity for search history; owner and query together form the key, so each owner holds a
 * query at most once.
 */
package com.norteren.doevstream.core.database.entity

import androidx.room.Entity

@Entity(tableName = "search_history", primaryKeys = ["owner", "query"])
data class SearchHistoryEntity(
    val owner: String,
    val query: String,
    val searchedAt: Long = System.currentTimeMillis()
)
