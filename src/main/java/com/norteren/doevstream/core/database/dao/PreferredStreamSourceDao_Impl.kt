/*
 * Implements the preferred-source DAO on a Room database. One insert adapter writes rows with
 * INSERT OR REPLACE, so a row that clashes with an existing one on a unique or primary key
 * replaces it rather than failing. Two hand-bound statements delete or read a single row matched
 * on both profile_id and content_id. Every method runs its SQL through performSuspending with the
 * database given to the constructor, so callers suspend instead of blocking. The writes pass the
 * flags (false, true), and the read passes (true, false).
 */
package com.norteren.doevstream.core.database.dao

import com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class PreferredStreamSourceDao_Impl(
  __db: RoomDatabase,
) : PreferredStreamSourceDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every set call. The column list in createQuery and the bind
   * indices must stay in the same order, because the five placeholders are filled by position 1 to
   * 5.
   */
  private val __insertAdapterOfPreferredStreamSourceEntity: EntityInsertAdapter<PreferredStreamSourceEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPreferredStreamSourceEntity = object :
        EntityInsertAdapter<PreferredStreamSourceEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `preferred_stream_source` (`content_id`,`addon_id`,`addon_name`,`updated_at`,`profile_id`) VALUES (?,?,?,?,?)"

      // Every column is bound with bindText or bindLong and has no null branch, so each entity
      // field must be non-null.
      protected override fun bind(statement: SQLiteStatement, entity: PreferredStreamSourceEntity) {
        statement.bindText(1, entity.contentId)
        statement.bindText(2, entity.addonId)
        statement.bindText(3, entity.addonName)
        statement.bindLong(4, entity.updatedAt)
        statement.bindText(5, entity.profileId)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. The adapter prepares the INSERT OR REPLACE statement and
   * binds this entity into it.
   */
  public override suspend fun set(entity: PreferredStreamSourceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPreferredStreamSourceEntity.insert(_connection, entity)
  }

  /**
   * Removes only rows that match both ids. When nothing matches, step finishes and the table is
   * unchanged.
   */
  public override suspend fun clear(profileId: String, contentId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM preferred_stream_source WHERE profile_id = ? AND content_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, contentId)
      _stmt.step()
    }
  }

  public override suspend fun get(profileId: String, contentId: String): PreferredStreamSourceEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM preferred_stream_source WHERE profile_id = ? AND content_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, contentId)
      // Columns are looked up by name in the SELECT * result, so the mapping below does not depend
      // on the table's column order.
      val _columnIndexOfContentId: Int = getColumnIndex(_stmt, "content_id")
      val _columnIndexOfAddonId: Int = getColumnIndex(_stmt, "addon_id")
      val _columnIndexOfAddonName: Int = getColumnIndex(_stmt, "addon_name")
      val _columnIndexOfUpdatedAt: Int = getColumnIndex(_stmt, "updated_at")
      val _columnIndexOfProfileId: Int = getColumnIndex(_stmt, "profile_id")
      val _result: PreferredStreamSourceEntity?
      if (_stmt.step()) {
        val _tmpContentId: String
        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
        val _tmpAddonId: String
        _tmpAddonId = _stmt.getText(_columnIndexOfAddonId)
        val _tmpAddonName: String
        _tmpAddonName = _stmt.getText(_columnIndexOfAddonName)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        _result = PreferredStreamSourceEntity(_tmpContentId,_tmpAddonId,_tmpAddonName,_tmpUpdatedAt,_tmpProfileId)
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    /**
     * The list is empty because every field maps straight to text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
