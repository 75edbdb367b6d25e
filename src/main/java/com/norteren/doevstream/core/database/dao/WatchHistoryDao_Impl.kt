/*
 * Room DAO implementation for the watch_history table, with every query limited to one profile_id.
 * Single writes and one-shot reads go through performSuspending, the multi-statement sync through
 * performInTransactionSuspending, and the list and single-row flows through createFlow, which
 * watches only watch_history. Each block prepares one statement, binds by position starting at 1,
 * and steps it; rows become entities in __readWatchHistoryEntity. updateProgress clears
 * trakt_synced, which puts the row back into getUnsynced.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Writes run inside a transaction, one-shot reads read-only without one, and the flows re-run
 * whenever the watch_history table changes.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class WatchHistoryDao_Impl(
  private val __db: RoomDatabase,
) : WatchHistoryDao {
  private val __insertAdapterOfWatchHistoryEntity: WatchHistoryInsertAdapter = WatchHistoryInsertAdapter()

  public override suspend fun insert(item: WatchHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchHistoryEntity.insert(_connection, item)
  }

  /**
   * The whole list is written in one transaction, so a failure leaves none of it stored.
   */
  public override suspend fun insertAll(items: List<WatchHistoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchHistoryEntity.insert(_connection, items)
  }

  public override suspend fun applyPlaybackSync(
    profileId: String,
    upserts: List<WatchHistoryEntity>,
    deleteIds: List<String>,
  ): Unit = performInTransactionSuspending(__db) {
    // The interface's default body runs with all its upserts and deletes in one transaction.
    super.applyPlaybackSync(profileId, upserts, deleteIds)
  }

  public override fun getRecentHistory(profileId: String, limit: Int): Flow<List<WatchHistoryEntity>> {
    // A row drops out once it is at least 98 percent watched. Integer division truncates, so 9790
    // of 10000 ms gives 97 and stays, while 9800 gives 98 and goes. duration_ms = 0 keeps rows of
    // unknown length, and rows with last_watched 0 never appear.
    val _sql: String = "SELECT * FROM watch_history WHERE profile_id = ? AND last_watched > 0 AND (duration_ms = 0 OR progress_ms * 100 / duration_ms < 98) ORDER BY last_watched DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("watch_history")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        // SQLite reads a negative LIMIT as no limit, so -1 returns every matching row.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _result: MutableList<WatchHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readWatchHistoryEntity(_stmt))
        }
        _result
      }
    }
  }

  public override fun getAllHistory(profileId: String): Flow<List<WatchHistoryEntity>> {
    // Same rows as getRecentHistory, without the watched-percentage filter or the limit.
    val _sql: String = "SELECT * FROM watch_history WHERE profile_id = ? AND last_watched > 0 ORDER BY last_watched DESC"
    return createFlow(__db, false, arrayOf("watch_history")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _result: MutableList<WatchHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readWatchHistoryEntity(_stmt))
        }
        _result
      }
    }
  }

  public override suspend fun getById(profileId: String, id: String): WatchHistoryEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM watch_history WHERE profile_id = ? AND id = ? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      if (_stmt.step()) __readWatchHistoryEntity(_stmt) else null
    }
  }

  public override fun getByIdFlow(profileId: String, id: String): Flow<WatchHistoryEntity?> {
    val _sql: String = "SELECT * FROM watch_history WHERE profile_id = ? AND id = ? LIMIT 1"
    // Emits null while the row is absent and the entity once it exists, re-running on every
    // watch_history change.
    return createFlow(__db, false, arrayOf("watch_history")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        if (_stmt.step()) __readWatchHistoryEntity(_stmt) else null
      }
    }
  }

  public override suspend fun getMostRecentForContent(profileId: String, exactId: String, prefixPattern: String): WatchHistoryEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "\n        SELECT * FROM watch_history\n        WHERE profile_id = ? AND (id = ? OR id LIKE ?)\n        ORDER BY last_watched DESC LIMIT 1\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, exactId)
      _argIndex = 3
      _stmt.bindText(_argIndex, prefixPattern)
      if (_stmt.step()) __readWatchHistoryEntity(_stmt) else null
    }
  }

  public override fun getMostRecentForContentFlow(profileId: String, exactId: String, prefixPattern: String): Flow<WatchHistoryEntity?> {
    val _sql: String = "\n        SELECT * FROM watch_history\n        WHERE profile_id = ? AND (id = ? OR id LIKE ?)\n        ORDER BY last_watched DESC LIMIT 1\n        "
    return createFlow(__db, false, arrayOf("watch_history")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, exactId)
        _argIndex = 3
        _stmt.bindText(_argIndex, prefixPattern)
        if (_stmt.step()) __readWatchHistoryEntity(_stmt) else null
      }
    }
  }

  /**
   * Removes every entry of this profile only.
   */
  public override suspend fun clearAll(profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM watch_history WHERE profile_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, profileId)
      _stmt.step()
    }
  }

  public override suspend fun deleteById(profileId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM watch_history WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun updateProgress(profileId: String, id: String, progressMs: Long, timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE watch_history SET progress_ms = ?, last_watched = ?, trakt_synced = 0 WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, progressMs)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 4
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun getUnsynced(profileId: String): List<WatchHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM watch_history WHERE profile_id = ? AND last_watched > 0 AND trakt_synced = 0 ORDER BY last_watched DESC"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, profileId)
      val _result: MutableList<WatchHistoryEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(__readWatchHistoryEntity(_stmt))
      }
      _result
    }
  }

  /**
   * Reads the current row of a SELECT * FROM watch_history statement.
   */
  private fun __readWatchHistoryEntity(_stmt: SQLiteStatement): WatchHistoryEntity {
    // These helpers resolve each column by name for the current row; only textOrNull maps NULL to
    // null.
    fun text(column: String): String = _stmt.getText(getColumnIndexOrThrow(_stmt, column))
    fun textOrNull(column: String): String? {
      val _index: Int = getColumnIndexOrThrow(_stmt, column)
      return if (_stmt.isNull(_index)) null else _stmt.getText(_index)
    }
    fun long(column: String): Long = _stmt.getLong(getColumnIndexOrThrow(_stmt, column))
    // Positional arguments in WatchHistoryEntity's constructor order; season, episode and
    // trakt_synced are narrowed to Int.
    return WatchHistoryEntity(
      text("id"),
      text("type"),
      text("name"),
      textOrNull("poster"),
      textOrNull("background"),
      long("progress_ms"),
      long("duration_ms"),
      long("season").toInt(),
      long("episode").toInt(),
      long("last_watched"),
      long("trakt_synced").toInt(),
      textOrNull("stream_url"),
      textOrNull("info_hash"),
      textOrNull("episode_thumbnail_url"),
      text("source"),
      text("profile_id"),
    )
  }

  public companion object {
    /**
     * Empty, because no column needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
