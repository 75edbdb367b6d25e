/*
 * Declares Room access to cached home screen rows, looked up by row_key. saveRow overwrites a
 * conflicting row instead of failing, getAllRows lists rows oldest saved_at first, and clearAll
 * empties the table.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.HomeRowCacheEntity

@Dao
interface HomeRowCacheDao {
    @Query("SELECT * FROM home_rows_cache WHERE row_key = :key")
    suspend fun getRow(key: String): HomeRowCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveRow(entity: HomeRowCacheEntity)

    @Query("SELECT * FROM home_rows_cache ORDER BY saved_at ASC")
    suspend fun getAllRows(): List<HomeRowCacheEntity>

    @Query("DELETE FROM home_rows_cache")
    suspend fun clearAll()
}
