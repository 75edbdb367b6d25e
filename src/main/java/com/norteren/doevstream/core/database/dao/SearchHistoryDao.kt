/*
 * Declares the search-history queries, each scoped by an owner string. Reads return the 20 newest
 * searches for one owner, and inserts replace clashing rows.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.SearchHistoryEntity

@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM search_history WHERE owner = :owner ORDER BY searched_at DESC LIMIT 20")
    suspend fun getRecent(owner: String): List<SearchHistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: SearchHistoryEntity)

    @Query("DELETE FROM search_history WHERE owner = :owner AND query = :query")
    suspend fun delete(owner: String, query: String)

    /**
     * Matches every owner that begins with userId followed by a colon. For example, "u1" removes
     * owners "u1:main" and "u1:kids". A % or _ inside userId also acts as a wildcard.
     */
    @Query("DELETE FROM search_history WHERE owner LIKE :userId || ':%'")
    suspend fun deleteForAccount(userId: String)

    @Query("DELETE FROM search_history")
    suspend fun clearAll()
}
