/*
 * Implements the search-history DAO over Room. An insert adapter writes owner, query and timestamp
 * with INSERT OR REPLACE. The delete, deleteForAccount, clearAll and getRecent methods each
 * prepare their SQL, bind parameters by position and step the statement inside performSuspending.
 * Writes run with the flags (false, true) and the read runs with (true, false). Each prepared
 * statement is closed by use, even when stepping throws.
 */
package com.norteren.doevstream.core.database.dao

import com.norteren.doevstream.core.database.entity.SearchHistoryEntity
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class SearchHistoryDao_Impl(
  __db: RoomDatabase,
) : SearchHistoryDao {
  private val __db: RoomDatabase

  /**
   * Created once in init. Its three placeholders are bound as owner, query, searched_at, the same
   * order createQuery lists them.
   */
  private val __insertAdapterOfSearchHistoryEntity: EntityInsertAdapter<SearchHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSearchHistoryEntity = object : EntityInsertAdapter<SearchHistoryEntity>()
        {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `search_history` (`owner`,`query`,`searched_at`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchHistoryEntity) {
        statement.bindText(1, entity.owner)
        statement.bindText(2, entity.query)
        statement.bindLong(3, entity.searchedAt)
      }
    }
  }

  public override suspend fun insert(item: SearchHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSearchHistoryEntity.insert(_connection, item)
  }

  public override suspend fun delete(owner: String, query: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history WHERE owner = ? AND query = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, owner)
      _argIndex = 2
      _stmt.bindText(_argIndex, query)
      _stmt.step()
    }
  }

  /**
   * The ":%" suffix is joined on in SQL, so callers pass the bare account id. With "abc", the
   * pattern becomes "abc:%".
   */
  public override suspend fun deleteForAccount(userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history WHERE owner LIKE ? || ':%'"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * Removes the rows of every owner, not just one account.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Rows come back newest first by searched_at, capped at 20. The loop maps rows until step
   * returns false, so no match gives an empty list, not null.
   */
  public override suspend fun getRecent(owner: String): List<SearchHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM search_history WHERE owner = ? ORDER BY searched_at DESC LIMIT 20"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, owner)
      val _columnIndexOfOwner: Int = getColumnIndex(_stmt, "owner")
      val _columnIndexOfQuery: Int = getColumnIndex(_stmt, "query")
      val _columnIndexOfSearchedAt: Int = getColumnIndex(_stmt, "searched_at")
      val _result: MutableList<SearchHistoryEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: SearchHistoryEntity
        val _tmpOwner: String
        _tmpOwner = _stmt.getText(_columnIndexOfOwner)
        val _tmpQuery: String
        _tmpQuery = _stmt.getText(_columnIndexOfQuery)
        val _tmpSearchedAt: Long
        _tmpSearchedAt = _stmt.getLong(_columnIndexOfSearchedAt)
        _item = SearchHistoryEntity(_tmpOwner,_tmpQuery,_tmpSearchedAt)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
