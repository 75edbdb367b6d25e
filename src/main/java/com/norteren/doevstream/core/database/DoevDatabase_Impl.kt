/*
 * Defines the SQLite schema behind DoevDatabase and hands out the data access objects that work on
 * it. Room calls the open delegate at set points: createAllTables builds the eleven tables on a
 * new file, onPreMigrate runs before upgrade steps, onValidateSchema checks an opened file against
 * the expected columns, and onOpen starts change tracking. Each DAO is built once, on first
 * request, and receives this database, through which it runs its queries. The same eleven table
 * names are repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding, renaming or removing a table means
 * editing every one of those lists together.
 */
package com.norteren.doevstream.core.database

import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.dao.AddonDao_Impl
import com.norteren.doevstream.core.database.dao.CatalogCacheDao
import com.norteren.doevstream.core.database.dao.CatalogCacheDao_Impl
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao_Impl
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao_Impl
import com.norteren.doevstream.core.database.dao.MetaCacheDao
import com.norteren.doevstream.core.database.dao.MetaCacheDao_Impl
import com.norteren.doevstream.core.database.dao.MyListDao
import com.norteren.doevstream.core.database.dao.MyListDao_Impl
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao_Impl
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao_Impl
import com.norteren.doevstream.core.database.dao.SearchHistoryDao
import com.norteren.doevstream.core.database.dao.SearchHistoryDao_Impl
import com.norteren.doevstream.core.database.dao.WatchHistoryDao
import com.norteren.doevstream.core.database.dao.WatchHistoryDao_Impl
import com.norteren.doevstream.core.database.dao.WatchPositionDao
import com.norteren.doevstream.core.database.dao.WatchPositionDao_Impl
import kotlin.reflect.KClass
import androidx.sqlite.SQLiteConnection
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class DoevDatabase_Impl : DoevDatabase() {
  /**
   * Each DAO is wrapped in Kotlin's lazy, which by default is synchronized, so threads that ask
   * for the same DAO at the same moment still share one instance, and no DAO is built until its
   * accessor is first called. The DAO receives this database and runs its queries through it.
   */
  private val _addonDao: Lazy<AddonDao> =
      lazy { AddonDao_Impl(this) }

  private val _watchHistoryDao: Lazy<WatchHistoryDao> =
      lazy { WatchHistoryDao_Impl(this) }

  private val _watchPositionDao: Lazy<WatchPositionDao> =
      lazy { WatchPositionDao_Impl(this) }

  private val _myListDao: Lazy<MyListDao> =
      lazy { MyListDao_Impl(this) }

  /**
   * The two cache tables, catalog and meta, store their JSON together with cached_at and ttl.
   * Nothing in this class checks whether a row has expired, so any expiry rule lives in the code
   * that reads these rows.
   */
  private val _catalogCacheDao: Lazy<CatalogCacheDao> =
      lazy { CatalogCacheDao_Impl(this) }

  private val _metaCacheDao: Lazy<MetaCacheDao> =
      lazy { MetaCacheDao_Impl(this) }

  private val _searchHistoryDao: Lazy<SearchHistoryDao> =
      lazy { SearchHistoryDao_Impl(this) }

  private val _homeRowCacheDao: Lazy<HomeRowCacheDao> =
      lazy { HomeRowCacheDao_Impl(this) }

  /**
   * The DAO for the queue of deferred sync operations. Its table uses an auto-incrementing integer
   * key rather than a profile or content key, so the same logical change can be queued more than
   * once.
   */
  private val _pendingSyncOpDao: Lazy<PendingSyncOpDao> =
      lazy { PendingSyncOpDao_Impl(this) }

  private val _preferredStreamSourceDao: Lazy<PreferredStreamSourceDao> =
      lazy { PreferredStreamSourceDao_Impl(this) }

  private val _contentRatingCacheDao: Lazy<ContentRatingCacheDao> =
      lazy { ContentRatingCacheDao_Impl(this) }

  /**
   * Builds the delegate that Room uses to create, upgrade, check and open the file. Every method
   * below gets the live connection, and nothing here opens or closes that connection.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // Nine is the schema version that Room compares with the version stored in the file to decide
    // whether upgrade steps must run. The two hashes are the identity values that Room compares
    // with the row stored in room_master_table, and a stored value that matches neither stops the
    // file from opening. Any change to a table here needs a new version and new hashes, or
    // existing installs will fail that check.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9, "69ea658bcf5f118613369eb79597be73", "445a33583afe82506e301dcc304f4664") {
      // Runs only for a file that has no schema yet. Every statement uses IF NOT EXISTS, so an
      // existing table is left as it is, whatever its columns are.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The key is the pair (profile_id, id), so the same addon id may appear once for each
        // profile. The default on profile_id lets an insert that leaves out the column still meet
        // NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `addons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `logo` TEXT, `manifest_url` TEXT NOT NULL, `manifest_json` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `installed_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
        // The key is also (profile_id, id), so each profile has at most one history row per id,
        // and season and episode are ordinary columns inside that row. A second episode of the
        // same id therefore lands in the same row and cannot become a new one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watch_history` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `progress_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `last_watched` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `stream_url` TEXT, `info_hash` TEXT, `episode_thumbnail_url` TEXT, `source` TEXT NOT NULL DEFAULT '', `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
        // The key is (profile_id, content_id), so each profile has exactly one stored position per
        // item. Writing a new position for the same pair hits the existing row and does not add a
        // second one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watch_positions` (`content_id` TEXT NOT NULL, `position_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `content_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `my_list` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `genres` TEXT, `year` INTEGER, `added_at` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
        // The cache key is one text column with no profile part, so every profile shares the same
        // catalog cache entries.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `catalog_cache` (`key` TEXT NOT NULL, `json` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meta_cache` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `json` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is (owner, query), so repeating a search for the same owner lands on the
        // existing row rather than adding a duplicate, and searched_at can then record when it
        // last ran.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`owner` TEXT NOT NULL, `query` TEXT NOT NULL, `searched_at` INTEGER NOT NULL, PRIMARY KEY(`owner`, `query`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `home_rows_cache` (`row_key` TEXT NOT NULL, `items_json` TEXT NOT NULL, `saved_at` INTEGER NOT NULL, PRIMARY KEY(`row_key`))")
        // AUTOINCREMENT makes SQLite hand out ids that are always above every id the table has
        // ever used, so ids from deleted operations are never reused. The attempts, last_error and
        // next_attempt_at columns hold the retry state for each queued operation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_sync_ops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` TEXT NOT NULL, `table_name` TEXT NOT NULL, `payload_json` TEXT NOT NULL, `row_key_json` TEXT, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `last_error` TEXT, `next_attempt_at` INTEGER NOT NULL)")
        // One preferred addon per profile and content pair. The addon name is stored beside
        // addon_id, so this row can still supply a name even when the addon itself cannot be
        // found.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preferred_stream_source` (`content_id` TEXT NOT NULL, `addon_id` TEXT NOT NULL, `addon_name` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `content_id`))")
        // Keyed only by imdb_id, with tmdb_id and media_type allowed to be null. The version
        // column is stored with each row, so a reader can compare it and tell apart entries
        // written under different rules.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `content_rating_cache` (`imdb_id` TEXT NOT NULL, `tmdb_id` INTEGER, `media_type` TEXT, `cert` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`imdb_id`))")
        // This bookkeeping table is created here together with the app tables but is dropped
        // neither by dropAllTables nor by clearAllTables, so its row survives both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity hash of this schema. INSERT OR REPLACE keeps a single row
        // even when creation runs on a file that already has one. The hash must be the same string
        // as the first hash passed to RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69ea658bcf5f118613369eb79597be73')")
      }

      // Drops only the eleven app tables, and IF EXISTS keeps each step harmless when a table is
      // already gone. The identity row in room_master_table is not touched here; it is overwritten
      // when createAllTables runs next.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `addons`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_history`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_positions`")
        connection.execSQL("DROP TABLE IF EXISTS `my_list`")
        connection.execSQL("DROP TABLE IF EXISTS `catalog_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `meta_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `search_history`")
        connection.execSQL("DROP TABLE IF EXISTS `home_rows_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_sync_ops`")
        connection.execSQL("DROP TABLE IF EXISTS `preferred_stream_source`")
        connection.execSQL("DROP TABLE IF EXISTS `content_rating_cache`")
      }

      // Creation needs nothing beyond the tables that createAllTables already builds, so this
      // stays empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or upgrade. It binds the invalidation tracker to this
      // connection, and without that step, observers of DAO queries would not hear about writes to
      // the tables listed in createInvalidationTracker.
      public override fun onOpen(connection: SQLiteConnection) {
        this@DoevDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      // Runs before any upgrade step. It removes content sync triggers left in the file so that
      // the upgrade steps do not run into them.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drop leftover FTS content sync triggers before migrating
        val triggerNames: List<String> = buildList {
          // The names are gathered into a list first and the statement is closed by use before any
          // DROP runs. This avoids changing sqlite_master while a query over it is still being
          // stepped, and use also closes the statement if stepping throws.
          connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
              // The query selects one column, so index 0 is the trigger name.
              add(statement.getText(0))
            }
          }
        }
        triggerNames.forEach {
          // Only triggers with this exact prefix are dropped, and any other trigger in the file is
          // kept. A file with no such triggers passes through unchanged.
          if (it.startsWith("room_fts_content_sync_")) {
            // The name is put into the SQL as it stands, without quotes, so it only works for
            // names that are valid plain identifiers. IF EXISTS keeps the drop harmless if the
            // trigger has already gone.
            connection.execSQL("DROP TRIGGER IF EXISTS $it")
          }
        }
      }

      // Nothing needs to run after upgrade steps finish, so this stays empty.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in a fixed order, this builds the expected TableInfo from hard-coded
      // columns, reads the real shape from the file with TableInfo.read, and returns a failure at
      // the first table that differs. The failure message names the table and its entity class,
      // then prints Expected and Found, so only the first mismatch is ever reported. For example,
      // if addons matches but watch_history is missing a column, the result names watch_history
      // and the later tables are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // LinkedHashMap keeps the order of insertion, so an Expected dump lists the columns in the
        // same order as the CREATE TABLE statement.
        val _columnsAddons: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The fourth Column argument is the column's position in the primary key, with 0
        // meaning not part of it. Here id is 2 and profile_id is 1, matching PRIMARY
        // KEY(`profile_id`, `id`) in createAllTables. The third argument is the NOT NULL flag.
        _columnsAddons.put("id", TableInfo.Column("id", "TEXT", true, 2, null, 1))
        _columnsAddons.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsAddons.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsAddons.put("logo", TableInfo.Column("logo", "TEXT", false, 0, null, 1))
        _columnsAddons.put("manifest_url", TableInfo.Column("manifest_url", "TEXT", true, 0, null, 1))
        _columnsAddons.put("manifest_json", TableInfo.Column("manifest_json", "TEXT", true, 0, null, 1))
        _columnsAddons.put("is_enabled", TableInfo.Column("is_enabled", "INTEGER", true, 0, null, 1))
        _columnsAddons.put("sort_order", TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1))
        _columnsAddons.put("installed_at", TableInfo.Column("installed_at", "INTEGER", true, 0, null, 1))
        // The default value here is the SQL default text exactly as written in the CREATE TABLE
        // statement, and must stay the same as that text for the table to count as matching.
        _columnsAddons.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 1, "''", 1))
        // No foreign keys and no indices are expected on this table, and the same holds for every
        // table checked below.
        val _foreignKeysAddons: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAddons: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAddons: TableInfo = TableInfo("addons", _columnsAddons, _foreignKeysAddons, _indicesAddons)
        // Reads the columns, keys and indices that the open file actually has for this table,
        // using the given connection.
        val _existingAddons: TableInfo = TableInfo.read(connection, "addons")
        // Passes only when the table name, the columns and their key positions, nullability and
        // defaults, the foreign keys and the indices all compare equal.
        if (!_infoAddons.equals(_existingAddons)) {
          // Returning here skips every later table, so fixing one mismatch can reveal the next one
          // on the following open.
          return RoomOpenDelegate.ValidationResult(false, "addons(com.norteren.doevstream.core.database.entity.AddonEntity).\n Expected:\n" +
              _infoAddons + "\n Found:\n" + _existingAddons)
        }
        val _columnsWatchHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Same layout as addons: profile_id holds key position 1 and id holds position 2, matching
        // the key order in the CREATE TABLE statement.
        _columnsWatchHistory.put("id", TableInfo.Column("id", "TEXT", true, 2, null, 1))
        _columnsWatchHistory.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsWatchHistory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsWatchHistory.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null, 1))
        _columnsWatchHistory.put("background", TableInfo.Column("background", "TEXT", false, 0, null, 1))
        _columnsWatchHistory.put("progress_ms", TableInfo.Column("progress_ms", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("duration_ms", TableInfo.Column("duration_ms", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("season", TableInfo.Column("season", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("episode", TableInfo.Column("episode", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("last_watched", TableInfo.Column("last_watched", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("trakt_synced", TableInfo.Column("trakt_synced", "INTEGER", true, 0, null, 1))
        _columnsWatchHistory.put("stream_url", TableInfo.Column("stream_url", "TEXT", false, 0, null, 1))
        _columnsWatchHistory.put("info_hash", TableInfo.Column("info_hash", "TEXT", false, 0, null, 1))
        _columnsWatchHistory.put("episode_thumbnail_url", TableInfo.Column("episode_thumbnail_url", "TEXT", false, 0, null, 1))
        // source is the only column outside the key that has a default, and the text here must
        // match its DEFAULT clause.
        _columnsWatchHistory.put("source", TableInfo.Column("source", "TEXT", true, 0, "''", 1))
        _columnsWatchHistory.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 1, "''", 1))
        val _foreignKeysWatchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchHistory: TableInfo = TableInfo("watch_history", _columnsWatchHistory, _foreignKeysWatchHistory, _indicesWatchHistory)
        val _existingWatchHistory: TableInfo = TableInfo.read(connection, "watch_history")
        if (!_infoWatchHistory.equals(_existingWatchHistory)) {
          return RoomOpenDelegate.ValidationResult(false, "watch_history(com.norteren.doevstream.core.database.entity.WatchHistoryEntity).\n Expected:\n" +
              _infoWatchHistory + "\n Found:\n" + _existingWatchHistory)
        }
        val _columnsWatchPositions: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // content_id is key position 2, after profile_id, matching PRIMARY KEY(`profile_id`,
        // `content_id`).
        _columnsWatchPositions.put("content_id", TableInfo.Column("content_id", "TEXT", true, 2, null, 1))
        _columnsWatchPositions.put("position_ms", TableInfo.Column("position_ms", "INTEGER", true, 0, null, 1))
        _columnsWatchPositions.put("duration_ms", TableInfo.Column("duration_ms", "INTEGER", true, 0, null, 1))
        _columnsWatchPositions.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
        _columnsWatchPositions.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 1, "''", 1))
        val _foreignKeysWatchPositions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchPositions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchPositions: TableInfo = TableInfo("watch_positions", _columnsWatchPositions, _foreignKeysWatchPositions, _indicesWatchPositions)
        val _existingWatchPositions: TableInfo = TableInfo.read(connection, "watch_positions")
        if (!_infoWatchPositions.equals(_existingWatchPositions)) {
          return RoomOpenDelegate.ValidationResult(false, "watch_positions(com.norteren.doevstream.core.database.entity.WatchPositionEntity).\n Expected:\n" +
              _infoWatchPositions + "\n Found:\n" + _existingWatchPositions)
        }
        val _columnsMyList: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMyList.put("id", TableInfo.Column("id", "TEXT", true, 2, null, 1))
        _columnsMyList.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMyList.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsMyList.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null, 1))
        _columnsMyList.put("background", TableInfo.Column("background", "TEXT", false, 0, null, 1))
        // genres is nullable text, and year is the only nullable integer column in this table.
        _columnsMyList.put("genres", TableInfo.Column("genres", "TEXT", false, 0, null, 1))
        _columnsMyList.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, 1))
        _columnsMyList.put("added_at", TableInfo.Column("added_at", "INTEGER", true, 0, null, 1))
        _columnsMyList.put("trakt_synced", TableInfo.Column("trakt_synced", "INTEGER", true, 0, null, 1))
        _columnsMyList.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 1, "''", 1))
        val _foreignKeysMyList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMyList: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMyList: TableInfo = TableInfo("my_list", _columnsMyList, _foreignKeysMyList, _indicesMyList)
        val _existingMyList: TableInfo = TableInfo.read(connection, "my_list")
        if (!_infoMyList.equals(_existingMyList)) {
          return RoomOpenDelegate.ValidationResult(false, "my_list(com.norteren.doevstream.core.database.entity.MyListEntity).\n Expected:\n" +
              _infoMyList + "\n Found:\n" + _existingMyList)
        }
        val _columnsCatalogCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // This table has a one-column key, so key has position 1, with no profile column involved.
        _columnsCatalogCache.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsCatalogCache.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
        _columnsCatalogCache.put("cached_at", TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1))
        _columnsCatalogCache.put("ttl", TableInfo.Column("ttl", "INTEGER", true, 0, null, 1))
        val _foreignKeysCatalogCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCatalogCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCatalogCache: TableInfo = TableInfo("catalog_cache", _columnsCatalogCache, _foreignKeysCatalogCache, _indicesCatalogCache)
        val _existingCatalogCache: TableInfo = TableInfo.read(connection, "catalog_cache")
        if (!_infoCatalogCache.equals(_existingCatalogCache)) {
          return RoomOpenDelegate.ValidationResult(false, "catalog_cache(com.norteren.doevstream.core.database.entity.CatalogCacheEntity).\n Expected:\n" +
              _infoCatalogCache + "\n Found:\n" + _existingCatalogCache)
        }
        val _columnsMetaCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // meta_cache is keyed by id alone, and type is a plain NOT NULL column, so two rows cannot
        // share an id even if their types differ.
        _columnsMetaCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsMetaCache.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMetaCache.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
        _columnsMetaCache.put("cached_at", TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1))
        _columnsMetaCache.put("ttl", TableInfo.Column("ttl", "INTEGER", true, 0, null, 1))
        val _foreignKeysMetaCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMetaCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMetaCache: TableInfo = TableInfo("meta_cache", _columnsMetaCache, _foreignKeysMetaCache, _indicesMetaCache)
        val _existingMetaCache: TableInfo = TableInfo.read(connection, "meta_cache")
        if (!_infoMetaCache.equals(_existingMetaCache)) {
          return RoomOpenDelegate.ValidationResult(false, "meta_cache(com.norteren.doevstream.core.database.entity.MetaCacheEntity).\n Expected:\n" +
              _infoMetaCache + "\n Found:\n" + _existingMetaCache)
        }
        val _columnsSearchHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // owner comes first in the key and query second. Swapping these positions would fail
        // against a file built from the CREATE TABLE statement.
        _columnsSearchHistory.put("owner", TableInfo.Column("owner", "TEXT", true, 1, null, 1))
        _columnsSearchHistory.put("query", TableInfo.Column("query", "TEXT", true, 2, null, 1))
        _columnsSearchHistory.put("searched_at", TableInfo.Column("searched_at", "INTEGER", true, 0, null, 1))
        val _foreignKeysSearchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearchHistory: TableInfo = TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableInfo = TableInfo.read(connection, "search_history")
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return RoomOpenDelegate.ValidationResult(false, "search_history(com.norteren.doevstream.core.database.entity.SearchHistoryEntity).\n Expected:\n" +
              _infoSearchHistory + "\n Found:\n" + _existingSearchHistory)
        }
        val _columnsHomeRowsCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // row_key alone is the key, so saving a row with an existing key lands on that row and
        // does not add a second one.
        _columnsHomeRowsCache.put("row_key", TableInfo.Column("row_key", "TEXT", true, 1, null, 1))
        _columnsHomeRowsCache.put("items_json", TableInfo.Column("items_json", "TEXT", true, 0, null, 1))
        _columnsHomeRowsCache.put("saved_at", TableInfo.Column("saved_at", "INTEGER", true, 0, null, 1))
        val _foreignKeysHomeRowsCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHomeRowsCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHomeRowsCache: TableInfo = TableInfo("home_rows_cache", _columnsHomeRowsCache, _foreignKeysHomeRowsCache, _indicesHomeRowsCache)
        val _existingHomeRowsCache: TableInfo = TableInfo.read(connection, "home_rows_cache")
        if (!_infoHomeRowsCache.equals(_existingHomeRowsCache)) {
          return RoomOpenDelegate.ValidationResult(false, "home_rows_cache(com.norteren.doevstream.core.database.entity.HomeRowCacheEntity).\n Expected:\n" +
              _infoHomeRowsCache + "\n Found:\n" + _existingHomeRowsCache)
        }
        val _columnsPendingSyncOps: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The auto-incrementing id is recorded as a NOT NULL INTEGER in key position 1, the same
        // as any single-column integer key.
        _columnsPendingSyncOps.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsPendingSyncOps.put("op_type", TableInfo.Column("op_type", "TEXT", true, 0, null, 1))
        _columnsPendingSyncOps.put("table_name", TableInfo.Column("table_name", "TEXT", true, 0, null, 1))
        _columnsPendingSyncOps.put("payload_json", TableInfo.Column("payload_json", "TEXT", true, 0, null, 1))
        // row_key_json and last_error are the only nullable columns in the queue table.
        _columnsPendingSyncOps.put("row_key_json", TableInfo.Column("row_key_json", "TEXT", false, 0, null, 1))
        _columnsPendingSyncOps.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
        _columnsPendingSyncOps.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, 1))
        _columnsPendingSyncOps.put("last_error", TableInfo.Column("last_error", "TEXT", false, 0, null, 1))
        _columnsPendingSyncOps.put("next_attempt_at", TableInfo.Column("next_attempt_at", "INTEGER", true, 0, null, 1))
        val _foreignKeysPendingSyncOps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingSyncOps: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingSyncOps: TableInfo = TableInfo("pending_sync_ops", _columnsPendingSyncOps, _foreignKeysPendingSyncOps, _indicesPendingSyncOps)
        val _existingPendingSyncOps: TableInfo = TableInfo.read(connection, "pending_sync_ops")
        if (!_infoPendingSyncOps.equals(_existingPendingSyncOps)) {
          return RoomOpenDelegate.ValidationResult(false, "pending_sync_ops(com.norteren.doevstream.core.database.entity.PendingSyncOpEntity).\n Expected:\n" +
              _infoPendingSyncOps + "\n Found:\n" + _existingPendingSyncOps)
        }
        val _columnsPreferredStreamSource: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // content_id holds key position 2 and profile_id position 1, the same layout as
        // watch_positions.
        _columnsPreferredStreamSource.put("content_id", TableInfo.Column("content_id", "TEXT", true, 2, null, 1))
        _columnsPreferredStreamSource.put("addon_id", TableInfo.Column("addon_id", "TEXT", true, 0, null, 1))
        _columnsPreferredStreamSource.put("addon_name", TableInfo.Column("addon_name", "TEXT", true, 0, null, 1))
        _columnsPreferredStreamSource.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
        _columnsPreferredStreamSource.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 1, "''", 1))
        val _foreignKeysPreferredStreamSource: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreferredStreamSource: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreferredStreamSource: TableInfo = TableInfo("preferred_stream_source", _columnsPreferredStreamSource, _foreignKeysPreferredStreamSource, _indicesPreferredStreamSource)
        val _existingPreferredStreamSource: TableInfo = TableInfo.read(connection, "preferred_stream_source")
        if (!_infoPreferredStreamSource.equals(_existingPreferredStreamSource)) {
          return RoomOpenDelegate.ValidationResult(false, "preferred_stream_source(com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity).\n Expected:\n" +
              _infoPreferredStreamSource + "\n Found:\n" + _existingPreferredStreamSource)
        }
        val _columnsContentRatingCache: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsContentRatingCache.put("imdb_id", TableInfo.Column("imdb_id", "TEXT", true, 1, null, 1))
        // tmdb_id and media_type are nullable, while cert, cached_at and version must always be
        // present.
        _columnsContentRatingCache.put("tmdb_id", TableInfo.Column("tmdb_id", "INTEGER", false, 0, null, 1))
        _columnsContentRatingCache.put("media_type", TableInfo.Column("media_type", "TEXT", false, 0, null, 1))
        _columnsContentRatingCache.put("cert", TableInfo.Column("cert", "TEXT", true, 0, null, 1))
        _columnsContentRatingCache.put("cached_at", TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1))
        _columnsContentRatingCache.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, 1))
        val _foreignKeysContentRatingCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContentRatingCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContentRatingCache: TableInfo = TableInfo("content_rating_cache", _columnsContentRatingCache, _foreignKeysContentRatingCache, _indicesContentRatingCache)
        val _existingContentRatingCache: TableInfo = TableInfo.read(connection, "content_rating_cache")
        if (!_infoContentRatingCache.equals(_existingContentRatingCache)) {
          return RoomOpenDelegate.ValidationResult(false, "content_rating_cache(com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity).\n Expected:\n" +
              _infoContentRatingCache + "\n Found:\n" + _existingContentRatingCache)
        }
        // Reached only after all eleven tables have compared equal.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the eleven tables by name. The shadow table and view maps are empty
   * because this schema has no full-text tables and no views. A table left off this list would not
   * alert observers when it changes.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "addons", "watch_history", "watch_positions", "my_list", "catalog_cache", "meta_cache", "search_history", "home_rows_cache", "pending_sync_ops", "preferred_stream_source", "content_rating_cache")
  }

  /**
   * Deletes the rows of the eleven tables but keeps the tables and room_master_table. The false
   * flag says that no table has foreign keys, which fits the empty foreign key sets in
   * onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "addons", "watch_history", "watch_positions", "my_list", "catalog_cache", "meta_cache", "search_history", "home_rows_cache", "pending_sync_ops", "preferred_stream_source", "content_rating_cache")
  }

  /**
   * Ignores the specs it is given and returns an empty list, so no upgrade steps between versions
   * come from this method.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation declares, so
   * converters a DAO needs can be checked against those given to the database. Each list comes
   * from the companion of the matching implementation class.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val __typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    __typeConvertersMap.put(AddonDao::class, AddonDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(WatchHistoryDao::class, WatchHistoryDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(WatchPositionDao::class, WatchPositionDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(MyListDao::class, MyListDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(CatalogCacheDao::class, CatalogCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(MetaCacheDao::class, MetaCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(SearchHistoryDao::class, SearchHistoryDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(HomeRowCacheDao::class, HomeRowCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(PendingSyncOpDao::class, PendingSyncOpDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(PreferredStreamSourceDao::class, PreferredStreamSourceDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(ContentRatingCacheDao::class, ContentRatingCacheDao_Impl.getRequiredConverters())
    return __typeConvertersMap
  }

  /**
   * Returns an empty set, which fits createAutoMigrations supplying no automatic upgrade steps.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val __autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return __autoMigrationSpecsSet
  }

  /**
   * Returns the lazily built instance, so every call after the first gets the same AddonDao.
   */
  public override fun addonDao(): AddonDao = _addonDao.value

  public override fun watchHistoryDao(): WatchHistoryDao = _watchHistoryDao.value

  public override fun watchPositionDao(): WatchPositionDao = _watchPositionDao.value

  public override fun myListDao(): MyListDao = _myListDao.value

  public override fun catalogCacheDao(): CatalogCacheDao = _catalogCacheDao.value

  public override fun metaCacheDao(): MetaCacheDao = _metaCacheDao.value

  public override fun searchHistoryDao(): SearchHistoryDao = _searchHistoryDao.value

  public override fun homeRowCacheDao(): HomeRowCacheDao = _homeRowCacheDao.value

  /**
   * Like the other accessors, this builds the DAO on the first call and returns the same instance
   * on every later call.
   */
  public override fun pendingSyncOpDao(): PendingSyncOpDao = _pendingSyncOpDao.value

  public override fun preferredStreamSourceDao(): PreferredStreamSourceDao =
      _preferredStreamSourceDao.value

  /**
   * Like the accessors above, this returns the single lazily built instance for the content rating
   * cache.
   */
  public override fun contentRatingCacheDao(): ContentRatingCacheDao =
      _contentRatingCacheDao.value
}
