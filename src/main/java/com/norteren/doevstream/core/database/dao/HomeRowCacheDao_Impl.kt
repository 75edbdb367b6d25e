/*
 * Implements the home row cache operations on a RoomDatabase: saveRow binds an entity through a
 * reusable INSERT OR REPLACE adapter, while the reads and clearAll prepare their own statements
 * inside performSuspending. Each row carries a key, its items as a JSON string and a save time.
 * Every prepared statement is closed in a finally block, so a failing read still releases it. The
 * read paths turn rows into HomeRowCacheEntity objects by column name, not position.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.HomeRowCacheEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class HomeRowCacheDao_Impl(
  __db: RoomDatabase,
) : HomeRowCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHomeRowCacheEntity: EntityInsertAdapter<HomeRowCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfHomeRowCacheEntity = object : EntityInsertAdapter<HomeRowCacheEntity>() {
      // The three placeholders are bound in this column order by bind below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `home_rows_cache` (`row_key`,`items_json`,`saved_at`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HomeRowCacheEntity) {
        statement.bindText(1, entity.rowKey)
        statement.bindText(2, entity.itemsJson)
        statement.bindLong(3, entity.savedAt)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; replacement happens in SQL rather than by a read
   * followed by a write.
   */
  public override suspend fun saveRow(entity: HomeRowCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHomeRowCacheEntity.insert(_connection, entity)
  }

  public override suspend fun getRow(key: String): HomeRowCacheEntity? {
    val _sql: String = "SELECT * FROM home_rows_cache WHERE row_key = ?"
    // The read-only flag differs from the write methods, which pass false and true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfRowKey: Int = getColumnIndexOrThrow(_stmt, "row_key")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "items_json")
        val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "saved_at")
        val _result: HomeRowCacheEntity?
        if (_stmt.step()) {
          val _tmpRowKey: String
          _tmpRowKey = _stmt.getText(_columnIndexOfRowKey)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpSavedAt: Long
          _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
          _result = HomeRowCacheEntity(_tmpRowKey,_tmpItemsJson,_tmpSavedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllRows(): List<HomeRowCacheEntity> {
    val _sql: String = "SELECT * FROM home_rows_cache ORDER BY saved_at ASC"
    // Rows come back ordered by saved_at ascending, so the oldest saved row is first; an empty
    // table gives an empty list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRowKey: Int = getColumnIndexOrThrow(_stmt, "row_key")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "items_json")
        val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "saved_at")
        val _result: MutableList<HomeRowCacheEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeRowCacheEntity
          val _tmpRowKey: String
          _tmpRowKey = _stmt.getText(_columnIndexOfRowKey)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpSavedAt: Long
          _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
          _item = HomeRowCacheEntity(_tmpRowKey,_tmpItemsJson,_tmpSavedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAll() {
    val _sql: String = "DELETE FROM home_rows_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE with no WHERE clause, removing every row.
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
