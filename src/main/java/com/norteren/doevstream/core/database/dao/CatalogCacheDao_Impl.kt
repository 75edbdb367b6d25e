/*
 * Implements CatalogCacheDao by preparing each SQL statement on a connection obtained through
 * performSuspending, binding the arguments by position and stepping the statement. Reads pass the
 * read-only flag. Writes pass the transaction flag instead. Inserts go through one
 * CatalogCacheInsertAdapter built in init and reused afterwards. Both lookups map the first result
 * row into a CatalogCacheEntity by column name and return null when the query yields no row.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.norteren.doevstream.core.database.entity.CatalogCacheEntity
import kotlin.reflect.KClass

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier", "PropertyName")
public class CatalogCacheDao_Impl(
  __db: RoomDatabase,
) : CatalogCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCatalogCacheEntity: CatalogCacheInsertAdapter

  init {
    this.__db = __db
    this.__insertAdapterOfCatalogCacheEntity = CatalogCacheInsertAdapter()
  }

  /**
   * The adapter binds the fields and executes its INSERT OR REPLACE, so a clashing row is
   * overwritten.
   */
  public override suspend fun insert(cache: CatalogCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCatalogCacheEntity.insert(_connection, cache)
  }

  /**
   * Overrides inherit the interface's default argument for now, so callers who omit it get the
   * current wall-clock time.
   */
  public override suspend fun clearExpired(now: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM catalog_cache WHERE (cached_at + ttl) < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, now)
      // A single step runs the DELETE, and the number of deleted rows is not read.
      _stmt.step()
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM catalog_cache"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun getValid(key: String, now: Long): CatalogCacheEntity? {
    // The freshness test runs in SQL, so expired rows are filtered out before any mapping.
    val _sql: String = "SELECT * FROM catalog_cache WHERE key = ? AND (cached_at + ttl) > ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        // Columns are looked up by name, so the mapping does not depend on the table's column
        // order. A missing column throws.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: CatalogCacheEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = CatalogCacheEntity(_tmpKey,_tmpJson,_tmpCachedAt,_tmpTtl)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Uses the same mapping as getValid but without the freshness condition, so a row is returned
   * however old it is.
   */
  public override suspend fun getAny(key: String): CatalogCacheEntity? {
    val _sql: String = "SELECT * FROM catalog_cache WHERE key = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
        val _columnIndexOfTtl: Int = getColumnIndexOrThrow(_stmt, "ttl")
        val _result: CatalogCacheEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpTtl: Long
          _tmpTtl = _stmt.getLong(_columnIndexOfTtl)
          _result = CatalogCacheEntity(_tmpKey,_tmpJson,_tmpCachedAt,_tmpTtl)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to String or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
