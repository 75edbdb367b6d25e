/*
 * Implements the metadata cache operations on a RoomDatabase: inserts go through one reusable
 * INSERT OR REPLACE adapter, while reads and deletes prepare statements inside performSuspending
 * and bind arguments by position. Both lookups map the first matching row into a MetaCacheEntity
 * and return null when none matches. The time used for expiry checks always arrives as an
 * argument, so a test can supply any clock value. Every statement is closed in a finally block.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.MetaCacheEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class MetaCacheDao_Impl(
  __db: RoomDatabase,
) : MetaCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMetaCacheEntity: EntityInsertAdapter<MetaCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMetaCacheEntity = object : EntityInsertAdapter<MetaCacheEntity>() {
      // The five placeholders are bound in this column order; ttl is stored as a number to add to
      // cached_at.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `meta_cache` (`id`,`type`,`json`,`cached_at`,`ttl`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MetaCacheEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.json)
        statement.bindLong(4, entity.cachedAt)
        statement.bindLong(5, entity.ttl)
      }
    }
  }

  /**
   * Runs as a write in a transaction; a row that conflicts on insert is replaced instead of
   * raising an error.
   */
  public override suspend fun insert(cache: MetaCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMetaCacheEntity.insert(_connection, cache)
  }

  /**
   * This override declares no default for now; callers that leave it out get the interface
   * default, the current time, evaluated at each call.
   */
  public override suspend fun getValid(id: String, now: Long): MetaCacheEntity? {
    val _sql: String = "SELECT * FROM meta_cache WHERE id = ? AND (cached_at + ttl) > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _argIndex = 2
        // now is compared against cached_at + ttl computed in SQL per row, so no expiry value
        // needs to be stored.
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: MetaCacheEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = MetaCacheEntity(_tmpId,_tmpType,_tmpJson,_tmpCachedAt,_tmpTtl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same mapping as getValid but with no expiry condition, so an entry past its ttl is still
   * returned.
   */
  public override suspend fun getAnyMeta(id: String): MetaCacheEntity? {
    val _sql: String = "SELECT * FROM meta_cache WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: MetaCacheEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = MetaCacheEntity(_tmpId,_tmpType,_tmpJson,_tmpCachedAt,_tmpTtl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows whose cached_at + ttl is strictly below now; a row expiring exactly at now
   * survives.
   */
  public override suspend fun clearExpired(now: Long) {
    val _sql: String = "DELETE FROM meta_cache WHERE (cached_at + ttl) < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAll() {
    val _sql: String = "DELETE FROM meta_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the unconditional DELETE and removes every row, expired or not.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
