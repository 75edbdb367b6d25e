/*
 * Runs the SQL for the pending_sync_ops queue. Writes use performSuspending on a writable
 * connection inside a transaction, while pending reads on a read-only connection. countFlow
 * re-runs its COUNT whenever the table is invalidated, so every insert, retry update or delete
 * made here refreshes the count. Rows map to PendingSyncOpEntity through one nine-column layout
 * shared by the insert adapter and pending.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PendingSyncOpDao_Impl(
  private val __db: RoomDatabase,
) : PendingSyncOpDao {
  private val __insertAdapterOfPendingSyncOpEntity: EntityInsertAdapter<PendingSyncOpEntity> =
      object : EntityInsertAdapter<PendingSyncOpEntity>() {
    // nullif(?, 0) stores an id of 0 as NULL so SQLite assigns the key itself, which lets new
    // operations be built with id 0. With OR ABORT, a non-zero id that already exists makes the
    // insert fail.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `pending_sync_ops` (`id`,`op_type`,`table_name`,`payload_json`,`row_key_json`,`created_at`,`attempts`,`last_error`,`next_attempt_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PendingSyncOpEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.opType)
      statement.bindText(3, entity.tableName)
      statement.bindText(4, entity.payloadJson)
      // row_key_json and last_error are the only nullable columns, and each binds as SQL NULL when
      // absent.
      val _tmpRowKeyJson: String? = entity.rowKeyJson
      if (_tmpRowKeyJson == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRowKeyJson)
      }
      statement.bindLong(6, entity.createdAt)
      statement.bindLong(7, entity.attempts.toLong())
      val _tmpLastError: String? = entity.lastError
      if (_tmpLastError == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpLastError)
      }
      statement.bindLong(9, entity.nextAttemptAt)
    }
  }

  /**
   * Binds now and limit as integers. With now 1000 and limit 20, rows due at 900 and 1000 are
   * returned while a row due at 1001 waits; the lowest id comes first, with at most 20 rows.
   */
  public override suspend fun pending(now: Long, limit: Int): List<PendingSyncOpEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM pending_sync_ops WHERE next_attempt_at <= ? ORDER BY id ASC LIMIT ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, now)
      _argIndex = 2
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfOpType: Int = getColumnIndexOrThrow(_stmt, "op_type")
      val _columnIndexOfTableName: Int = getColumnIndexOrThrow(_stmt, "table_name")
      val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payload_json")
      val _columnIndexOfRowKeyJson: Int = getColumnIndexOrThrow(_stmt, "row_key_json")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
      val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
      val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
      val _result: MutableList<PendingSyncOpEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: PendingSyncOpEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpOpType: String
        _tmpOpType = _stmt.getText(_columnIndexOfOpType)
        val _tmpTableName: String
        _tmpTableName = _stmt.getText(_columnIndexOfTableName)
        val _tmpPayloadJson: String
        _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
        val _tmpRowKeyJson: String?
        if (_stmt.isNull(_columnIndexOfRowKeyJson)) {
          _tmpRowKeyJson = null
        } else {
          _tmpRowKeyJson = _stmt.getText(_columnIndexOfRowKeyJson)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpAttempts: Int
        _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
        val _tmpLastError: String?
        if (_stmt.isNull(_columnIndexOfLastError)) {
          _tmpLastError = null
        } else {
          _tmpLastError = _stmt.getText(_columnIndexOfLastError)
        }
        val _tmpNextAttemptAt: Long
        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
        _item =
            PendingSyncOpEntity(_tmpId,_tmpOpType,_tmpTableName,_tmpPayloadJson,_tmpRowKeyJson,_tmpCreatedAt,_tmpAttempts,_tmpLastError,_tmpNextAttemptAt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * insertAndReturnId returns the id SQLite assigned, which is the key that updateRetry and delete
   * match on.
   */
  public override suspend fun insert(op: PendingSyncOpEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingSyncOpEntity.insertAndReturnId(_connection, op)
  }

  public override suspend fun updateRetry(
    id: Long,
    attempts: Int,
    error: String?,
    nextAttemptAt: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE pending_sync_ops SET attempts = ?, last_error = ?, next_attempt_at = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, attempts.toLong())
      _argIndex = 2
      // A null error binds NULL and clears the previous message. For example, attempts 3, error
      // null and nextAttemptAt 5000 on id 7 leave row 7 with attempts 3, last_error NULL and
      // next_attempt_at 5000.
      if (error == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, error)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, nextAttemptAt)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      // An id with no row updates nothing and raises no error.
      _stmt.step()
    }
  }

  public override suspend fun delete(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_sync_ops WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteStale(cutoff: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_sync_ops WHERE created_at < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cutoff)
      _stmt.step()
      // Read on the same connection right after step, so it counts the rows this DELETE removed.
      // For example, rows created at 100 and 200 with cutoff 200 give 1, since only 100 is below
      // 200.
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_sync_ops"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override fun countFlow(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM pending_sync_ops"
    return createFlow(__db, false, arrayOf("pending_sync_ops")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: Int
        // COUNT(*) returns one row, holding 0 on an empty table. The else branch only keeps the
        // value defined.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column is a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
