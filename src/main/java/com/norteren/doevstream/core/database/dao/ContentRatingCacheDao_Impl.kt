/*
 * Implements the content rating cache operations on a RoomDatabase by preparing SQL statements,
 * binding arguments by position and mapping result rows into ContentRatingCacheEntity objects.
 * Writes go through one reusable insert adapter whose INSERT OR REPLACE matches the interface's
 * REPLACE strategy. Reads and deletes run inside performSuspending, which supplies the connection
 * for the block. Each block closes its prepared statement in a finally clause, so the statement is
 * released even when binding or reading throws.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ContentRatingCacheDao_Impl(
  __db: RoomDatabase,
) : ContentRatingCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfContentRatingCacheEntity: EntityInsertAdapter<ContentRatingCacheEntity>
  init {
    this.__db = __db
    // Built once at construction and reused by every insert call; the column order in the SQL must
    // match the bind indexes 1 to 6 below.
    this.__insertAdapterOfContentRatingCacheEntity = object : EntityInsertAdapter<ContentRatingCacheEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `content_rating_cache` (`imdb_id`,`tmdb_id`,`media_type`,`cert`,`cached_at`,`version`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ContentRatingCacheEntity) {
        statement.bindText(1, entity.imdbId)
        val _tmpTmdbId: Int? = entity.tmdbId
        // tmdbId and mediaType are nullable, so they are bound as SQL NULL rather than as a value;
        // the other columns take non-null properties directly.
        if (_tmpTmdbId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpTmdbId.toLong())
        }
        val _tmpMediaType: String? = entity.mediaType
        if (_tmpMediaType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpMediaType)
        }
        statement.bindText(4, entity.cert)
        statement.bindLong(5, entity.cachedAt)
        statement.bindLong(6, entity.version.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, whereas the reads below pass the
   * opposite pair.
   */
  public override suspend fun insert(entity: ContentRatingCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContentRatingCacheEntity.insert(_connection, entity)
  }

  public override suspend fun getValid(version: Int, minCachedAt: Long): List<ContentRatingCacheEntity> {
    val _sql: String = "SELECT * FROM content_rating_cache WHERE version = ? AND cached_at >= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, version.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, minCachedAt)
        // Column positions are looked up by name once, before stepping, and the lookup throws if
        // the result set lacks a column the entity needs.
        val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmt, "imdb_id")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfCert: Int = getColumnIndexOrThrow(_stmt, "cert")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cached_at")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<ContentRatingCacheEntity> = mutableListOf()
        // Each step advances one row; an empty match leaves the loop at once and returns an empty
        // list, never null.
        while (_stmt.step()) {
          val _item: ContentRatingCacheEntity
          val _tmpImdbId: String
          _tmpImdbId = _stmt.getText(_columnIndexOfImdbId)
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            // The id is stored as a SQLite integer and read as Long, then narrowed back to Int to
            // fit the entity field.
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpCert: String
          _tmpCert = _stmt.getText(_columnIndexOfCert)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          // Arguments are passed by position, so they must follow the entity constructor's
          // parameter order.
          _item = ContentRatingCacheEntity(_tmpImdbId,_tmpTmdbId,_tmpMediaType,_tmpCert,_tmpCachedAt,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStale(version: Int, minCachedAt: Long) {
    val _sql: String = "DELETE FROM content_rating_cache WHERE version != ? OR cached_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, version.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, minCachedAt)
        // A single step runs the DELETE; it yields no rows and its Boolean result is not used.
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
