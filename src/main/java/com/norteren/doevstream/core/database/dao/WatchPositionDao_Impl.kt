/*
 * Persists per-profile playback positions in the watch_positions table. The table is keyed in
 * practice by the pair of profile id and content id. Every method runs its SQL through
 * performSuspending on the shared RoomDatabase. The writes (saving, deleting one row, clearing a
 * profile) run as non-read-only transactional work. The single lookup is read-only and builds a
 * WatchPositionEntity from the matching row.
 */
package com.norteren.doevstream.core.database.dao

import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
class WatchPositionDao_Impl(
  private val db: RoomDatabase,
) : WatchPositionDao {
  /**
   * Values are bound in the same order as the column list, so placeholder 1 is contentId and
   * placeholder 5 is profileId; reordering either side silently swaps columns.
   */
  private val insertAdapterOfWatchPositionEntity:
      EntityInsertAdapter<WatchPositionEntity> =
      object : EntityInsertAdapter<WatchPositionEntity>() {
        // OR REPLACE turns a conflicting insert into an overwrite, so saving a position twice for
        // the same key keeps only the newest values instead of failing.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `watch_positions` (`content_id`,`position_ms`,`duration_ms`,`updated_at`,`profile_id`) VALUES (?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: WatchPositionEntity) {
          statement.bindText(1, entity.contentId)
          statement.bindLong(2, entity.positionMs)
          statement.bindLong(3, entity.durationMs)
          statement.bindLong(4, entity.updatedAt)
          statement.bindText(5, entity.profileId)
        }
      }

  /**
   * Acts as an upsert: the adapter's insert replaces any existing row that conflicts on a key.
   */
  public override suspend fun savePosition(entity: WatchPositionEntity) {
    return performSuspending(db, false, true) { _connection ->
      insertAdapterOfWatchPositionEntity.insert(_connection, entity)
    }
  }

  /**
   * Both conditions must match. A missing row deletes nothing and raises no error.
   */
  public override suspend fun deletePosition(profileId: String, id: String) {
    return performSuspending(db, false, true) { _connection ->
      val _sql: String = "DELETE FROM watch_positions WHERE profile_id = ? AND content_id = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      }
    }
  }

  /**
   * Reads at most the first matching row and returns null when step finds none.
   */
  public override suspend fun getPosition(profileId: String, id: String): WatchPositionEntity? {
    return performSuspending(db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM watch_positions WHERE profile_id = ? AND content_id = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        // Columns are located by name, and an absent column throws, so the order produced by
        // SELECT * does not matter.
        val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "content_id")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "position_ms")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "duration_ms")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
        val _result: WatchPositionEntity?
        if (_stmt.step()) {
          val _tmpContentId: String
          _tmpContentId = _stmt.getText(_columnIndexOfContentId)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          _result = WatchPositionEntity(_tmpContentId,_tmpPositionMs,_tmpDurationMs,_tmpUpdatedAt,_tmpProfileId)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Removes every row for this profile only; rows for other profiles are untouched.
   */
  public override suspend fun clearAll(profileId: String) {
    return performSuspending(db, false, true) { _connection ->
      val _sql: String = "DELETE FROM watch_positions WHERE profile_id = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      }
    }
  }

  public companion object {
    /**
     * No converters are listed because every column binds directly as text or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
