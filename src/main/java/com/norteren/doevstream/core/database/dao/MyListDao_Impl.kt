/*
 * Runs the SQLite statements behind MyListDao against the my_list table, and every statement
 * filters on profile_id so each profile keeps its own list. Writes go through performSuspending on
 * a writable connection inside a transaction. One-shot reads use a read-only connection with no
 * transaction. getAll and isInList instead return Flows from createFlow that re-run their query
 * whenever my_list is invalidated, so the inserts, deletes and clears here push fresh results to
 * collectors. The insert adapter and the three row readers share one mapping between MyListEntity
 * and the table's ten columns.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.MyListEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds only the RoomDatabase and opens a connection through it on each call, so the instance
 * keeps no per-call state between methods.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MyListDao_Impl(
  private val __db: RoomDatabase,
) : MyListDao {
  /**
   * Built once and reused by insert. The ten bind positions follow the column list in createQuery,
   * so adding or reordering a column means changing both together.
   */
  private val __insertAdapterOfMyListEntity: EntityInsertAdapter<MyListEntity> = object : EntityInsertAdapter<MyListEntity>() {
    // With OR REPLACE, a row that collides with an existing key is deleted and the new one is
    // written, so adding an item again refreshes its name, images and added_at instead of failing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `my_list` (`id`,`type`,`name`,`poster`,`background`,`genres`,`year`,`added_at`,`trakt_synced`,`profile_id`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MyListEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.type)
      statement.bindText(3, entity.name)
      // Nullable fields are bound as SQL NULL rather than as text, which is what lets getAll,
      // getById and getUnsynced read them back as null through isNull.
      val _tmpPoster: String? = entity.poster
      if (_tmpPoster == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpPoster)
      }
      val _tmpBackground: String? = entity.background
      if (_tmpBackground == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpBackground)
      }
      val _tmpGenres: String? = entity.genres
      if (_tmpGenres == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpGenres)
      }
      // year is stored as an integer column. A null year stays NULL rather than becoming 0.
      val _tmpYear: Int? = entity.year
      if (_tmpYear == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpYear.toLong())
      }
      statement.bindLong(8, entity.addedAt)
      // traktSynced is an Int flag written as a long. getUnsynced later selects only the rows
      // where it is 0.
      statement.bindLong(9, entity.traktSynced.toLong())
      statement.bindText(10, entity.profileId)
    }
  }
  /**
   * Runs on a writable connection in a transaction (isReadOnly false, inTransaction true). When
   * the write completes, my_list is invalidated, so open getAll and isInList flows query again.
   */
  public override suspend fun insert(item: MyListEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMyListEntity.insert(_connection, item)
  }

  /**
   * Matching on both profile_id and id removes the item from that profile's list only. When no row
   * matches, nothing is deleted and no error is raised.
   */
  public override suspend fun deleteById(profileId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM my_list WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Emits the profile's whole list with the largest added_at first. For added_at values 100, 300
   * and 200, the order is 300, 200, 100. A profile with no items gets an empty list.
   */
  public override fun getAll(profileId: String): Flow<List<MyListEntity>> {
    val _sql: String = "SELECT * FROM my_list WHERE profile_id = ? ORDER BY added_at DESC"
    return createFlow(__db, false, arrayOf("my_list")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        // Column indices are looked up by name once per run, so the table's column order does not
        // matter. A column missing from the result throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBackground: Int = getColumnIndexOrThrow(_stmt, "background")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "added_at")
        val _columnIndexOfTraktSynced: Int = getColumnIndexOrThrow(_stmt, "trakt_synced")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
        val _result: MutableList<MyListEntity> = mutableListOf()
        // step returns false after the last row, which ends the loop. Each re-run of the Flow
        // builds a new list, so a list already emitted is not modified.
        while (_stmt.step()) {
          val _item: MyListEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBackground: String?
          if (_stmt.isNull(_columnIndexOfBackground)) {
            _tmpBackground = null
          } else {
            _tmpBackground = _stmt.getText(_columnIndexOfBackground)
          }
          val _tmpGenres: String?
          if (_stmt.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null
          } else {
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            // The stored integer is narrowed with toInt, so only values within Int range come back
            // unchanged.
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpAddedAt: Long
          _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
          val _tmpTraktSynced: Int
          // Read back as a long and narrowed to Int, mirroring the toLong used when binding.
          _tmpTraktSynced = _stmt.getLong(_columnIndexOfTraktSynced).toInt()
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          _item = MyListEntity(_tmpId,_tmpType,_tmpName,_tmpPoster,_tmpBackground,_tmpGenres,_tmpYear,_tmpAddedAt,_tmpTraktSynced,_tmpProfileId)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * SELECT EXISTS yields one row holding 1 or 0, so the Flow emits true exactly when this profile
   * has the id. It emits again after any change to my_list.
   */
  public override fun isInList(profileId: String, id: String): Flow<Boolean> {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM my_list WHERE profile_id = ? AND id = ?)"
    return createFlow(__db, false, arrayOf("my_list")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        val _result: Boolean
        // Falling back to false keeps the result defined if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      }
    }
  }

  /**
   * Uses a read-only connection without a transaction. Returns the mapped row when one matches and
   * null when none does.
   */
  public override suspend fun getById(profileId: String, id: String): MyListEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM my_list WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfBackground: Int = getColumnIndexOrThrow(_stmt, "background")
      val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
      val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
      val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "added_at")
      val _columnIndexOfTraktSynced: Int = getColumnIndexOrThrow(_stmt, "trakt_synced")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
      val _result: MyListEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPoster: String?
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _tmpPoster = null
        } else {
          _tmpPoster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmpBackground: String?
        if (_stmt.isNull(_columnIndexOfBackground)) {
          _tmpBackground = null
        } else {
          _tmpBackground = _stmt.getText(_columnIndexOfBackground)
        }
        val _tmpGenres: String?
        if (_stmt.isNull(_columnIndexOfGenres)) {
          _tmpGenres = null
        } else {
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
        }
        val _tmpYear: Int?
        if (_stmt.isNull(_columnIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
        }
        val _tmpAddedAt: Long
        _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
        val _tmpTraktSynced: Int
        _tmpTraktSynced = _stmt.getLong(_columnIndexOfTraktSynced).toInt()
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        _result = MyListEntity(_tmpId,_tmpType,_tmpName,_tmpPoster,_tmpBackground,_tmpGenres,_tmpYear,_tmpAddedAt,_tmpTraktSynced,_tmpProfileId)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Deletes every item belonging to this profile only. Rows of other profiles are left in place.
   */
  public override suspend fun clearAll(profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM my_list WHERE profile_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _stmt.step()
    }
  }

  /**
   * Returns rows with trakt_synced = 0, so a row holding 1 or any other non-zero value is skipped.
   * There is no ORDER BY, so rows come back in whatever order SQLite yields them.
   */
  public override suspend fun getUnsynced(profileId: String): List<MyListEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM my_list WHERE profile_id = ? AND trakt_synced = 0"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfBackground: Int = getColumnIndexOrThrow(_stmt, "background")
      val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
      val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
      val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "added_at")
      val _columnIndexOfTraktSynced: Int = getColumnIndexOrThrow(_stmt, "trakt_synced")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
      val _result: MutableList<MyListEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: MyListEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPoster: String?
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _tmpPoster = null
        } else {
          _tmpPoster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmpBackground: String?
        if (_stmt.isNull(_columnIndexOfBackground)) {
          _tmpBackground = null
        } else {
          _tmpBackground = _stmt.getText(_columnIndexOfBackground)
        }
        val _tmpGenres: String?
        if (_stmt.isNull(_columnIndexOfGenres)) {
          _tmpGenres = null
        } else {
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
        }
        val _tmpYear: Int?
        if (_stmt.isNull(_columnIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
        }
        val _tmpAddedAt: Long
        _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
        val _tmpTraktSynced: Int
        _tmpTraktSynced = _stmt.getLong(_columnIndexOfTraktSynced).toInt()
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        _item = MyListEntity(_tmpId,_tmpType,_tmpName,_tmpPoster,_tmpBackground,_tmpGenres,_tmpYear,_tmpAddedAt,_tmpTraktSynced,_tmpProfileId)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a String, Int or Long, so no type converters are
     * needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
