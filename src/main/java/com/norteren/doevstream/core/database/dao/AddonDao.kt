/*
 * Declares the Room queries for the addons table, and every one of them is scoped by profile_id so
 * each profile keeps its own addon list. The two list queries return Flows that Room emits again
 * when the table changes. The suspend methods perform single reads and writes. swapSortOrder and
 * applyStates build on the single-row updates and run them inside one transaction, so a reorder or
 * a bulk state change lands as a whole.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.norteren.doevstream.core.database.entity.AddonEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AddonDao {

    /**
     * Rows come back in ascending sort_order, and SQLite leaves the order of rows with equal
     * sort_order unspecified.
     */
    @Query("SELECT * FROM addons WHERE profile_id = :profileId ORDER BY sort_order ASC")
    fun getAllAddons(profileId: String): Flow<List<AddonEntity>>

    @Query("SELECT * FROM addons WHERE profile_id = :profileId AND is_enabled = 1 ORDER BY sort_order ASC")
    fun getEnabledAddons(profileId: String): Flow<List<AddonEntity>>

    @Query("SELECT * FROM addons WHERE profile_id = :profileId AND id = :id")
    suspend fun getAddonById(profileId: String, id: String): AddonEntity?

    @Query("SELECT COUNT(*) FROM addons WHERE profile_id = :profileId")
    suspend fun count(profileId: String): Int

    /**
     * With REPLACE, an insert that clashes with an existing row deletes that row and writes the
     * new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAddon(addon: AddonEntity)

    @Update
    suspend fun updateAddon(addon: AddonEntity)

    /**
     * The value is stored exactly as passed, and getEnabledAddons only returns rows whose value is
     * 1.
     */
    @Query("UPDATE addons SET is_enabled = :enabled WHERE profile_id = :profileId AND id = :id")
    suspend fun setEnabled(profileId: String, id: String, enabled: Int)

    @Query("UPDATE addons SET sort_order = :order WHERE profile_id = :profileId AND id = :id")
    suspend fun updateSortOrder(profileId: String, id: String, order: Int)

    @Delete
    suspend fun deleteAddon(addon: AddonEntity)

    @Query("DELETE FROM addons WHERE profile_id = :profileId AND id = :id")
    suspend fun deleteAddonById(profileId: String, id: String)

    @Query("DELETE FROM addons WHERE profile_id = :profileId")
    suspend fun clearAll(profileId: String)

    @Transaction
    suspend fun swapSortOrder(profileId: String, idA: String, idB: String) {
        // If either id has no row under this profile, the method returns before writing anything,
        // so neither order changes.
        val a = getAddonById(profileId, idA) ?: return
        val b = getAddonById(profileId, idB) ?: return
        // Both original orders are read before any update. For example, A at 2 and B at 5 end up
        // as A at 5 and B at 2.
        updateSortOrder(profileId, idA, b.sortOrder)
        updateSortOrder(profileId, idB, a.sortOrder)
    }

    @Transaction
    suspend fun applyStates(profileId: String, states: List<Triple<String, Int, Int>>) {
        // Each triple is id, enabled value and sort order. An id with no row under this profile
        // matches nothing, and both UPDATEs skip it silently.
        states.forEach { (id, enabled, order) ->
            setEnabled(profileId, id, enabled)
            updateSortOrder(profileId, id, order)
        }
    }
}
